import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GapsC1CTest {

  // No coupling and no noise: with input 1 every phase grows by 0.2 a step and fires on the
  // 16th, when it passes pi.
  @Test
  void moduleFiresAndRatesCountFiringsInTheirWindow() {
    int N = 10;
    GapsC1C net = new GapsC1C(N, 1.0, 1.0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0.0, 0.1);
    for (int k = 0; k < 15; k++) {
      net.nextstep();
      net.nextcopy();
    }
    assertEquals(0.0, net.rate_e(1.0));
    net.nextstep();
    net.nextcopy();
    assertEquals(1.0, net.rate_e(1.0), 1e-12);
    assertEquals(1.0, net.rate_i(1.0), 1e-12);
    assertEquals(0.5, net.rate_e(2.0), 1e-12);
    for (int k = 0; k < 10; k++) {
      net.nextstep();
      net.nextcopy();
    }
    assertEquals(0.0, net.rate_e(1.0));
    assertEquals(0.0, net.rate_i(1.0));
  }
}
