/*
 * Tests GapsC1CAM both as a command-line program, run in its own JVM on the test classpath, and as
 * an object whose overlap values are checked against the firing rates seeded at t = 0.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class GapsC1CAMTest {

  static Process run(String... args) throws Exception {
    String[] cmd = new String[args.length + 4];
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = "GapsC1CAM";
    System.arraycopy(args, 0, cmd, 4, args.length);
    // waitFor comes before returning, so callers can read exitValue and the output straight away.
    Process proc = new ProcessBuilder(cmd).start();
    proc.waitFor();
    return proc;
  }

  @Test
  void commandLinePrintsOverlapsEvery1_2AndRejectsWrongArguments() throws Exception {
    // Seven arguments in the usage order; the first output line is time 0, and the next starts at
    // 1.2, the step given as the third argument.
    Process proc = run("8", "60", "1.2", "1.65", "1.65", "0.7", "30");
    assertEquals(0, proc.exitValue());
    List<String> lines = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
    assertEquals("0.0 1.0 0.0 0.0", lines.get(0));
    assertTrue(lines.get(1).startsWith("1.2"));

    // A single argument is too few, so the program exits with status 1 and prints its usage line
    // to standard error.
    proc = run("8");
    assertEquals(1, proc.exitValue());
    assertTrue(new String(proc.getErrorStream().readAllBytes(), StandardCharsets.UTF_8)
        .startsWith("java GapsC1CAM Nmod N epsiEE epsiIE epsin r TMAX"));
  }

  static GapsC1CAM model(int N) {
    // Every parameter is fixed except N, so only the number of seeded firings changes between the
    // cases.
    return new GapsC1CAM(8, N, -0.025, -0.025, 0.0032, 4, 2.5, 2.5, 4, 0, 1, 1, 1, 1, 1.2, 1.65, 1.65, 0.7, 0.4);
  }

  // The lower four modules are seeded with N/7 firings at t = 0, a rate of 1/7 for N = 70 (full
  // weight), 1/13 for N = 13 (weight 0.0769-0.01 over 0.09) and 0 for N = 6.
  @Test
  void overlapWeighsEachModuleByItsMaximumRate() {
    assertEquals(1.0, model(70).getOL(0), 1e-12);
    assertEquals((1.0 / 13 - 0.01) / 0.09, model(13).getOL(0), 1e-12);
    assertEquals(0.0, model(6).getOL(0), 1e-12);
    GapsC1CAM cam = model(70);
    // Only the seeded pattern, index 0, has a nonzero overlap; index 1, index 3 and -1 all give 0.
    assertEquals(0.0, cam.getOL(1), 1e-12);
    assertEquals(0.0, cam.getOL(3));
    assertEquals(0.0, cam.getOL(-1));
  }
}
