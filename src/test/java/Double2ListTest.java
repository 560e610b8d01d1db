/*
 * Checks the list classes by what they show: the demo's printed text, caught by swapping
 * System.out, and a DoubleList walked with setiterator, iterate and exist.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class Double2ListTest {

  @Test
  void demoPrintsNewestFirstAndCutsAfterTheIterator() {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf));
    try {
      Double2List.main(new String[0]);
    } finally {
      // Restored in finally, so a failing main cannot leave later tests printing into the buffer.
      System.setOut(out);
    }
    String expected = "10.0 9.0 8.0 7.0 6.0 -- 20.0 19.0 18.0 17.0 16.0 15.0 14.0 13.0 12.0 11.0 10.0 9.0 8.0 7.0 6.0 5.0";
    assertEquals(expected, buf.toString().trim().replaceAll("\\s+", " "));
  }

  @Test
  void doubleListPrependsAndRemoveFromHereKeepsTheIteratorNode() {
    DoubleList list = new DoubleList();
    for (int i = 1; i <= 4; i++) list.add(i);
    list.setiterator();
    list.iterate();
    // Four prepended values read 4, 3, 2, 1; one iterate leaves the iterator on 3, and the removal
    // drops only what follows it.
    list.removeFromHere();
    list.setiterator();
    StringBuilder seen = new StringBuilder();
    while (list.exist()) {
      seen.append(list.get()).append(' ');
      list.iterate();
    }
    assertEquals("4.0 3.0 ", seen.toString());
  }
}
