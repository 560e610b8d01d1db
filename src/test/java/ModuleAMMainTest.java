/*
 * Drives ModuleAMMain and ModuleAMApp directly. One test runs the full window and checks that the
 * canvas thread advances while model time grows. Others call a button's and the scrollbar's
 * listeners by hand, and paint the label under a comma-decimal locale. Each test calls stop, which
 * joins the scan thread so none outlives its test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.image.BufferedImage;
import java.util.Locale;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

// These need an X display: run them under xvfb-run.
class ModuleAMMainTest {

  @Test
  void windowScansTheRunningModel() throws Exception {
    ModuleAMMain.main(new String[0]);
    JFrame frame = null;
    for (Frame f : Frame.getFrames())
      if ("Module AM".equals(f.getTitle())) frame = (JFrame) f;
    // The frame is found by its title, and the panel is the first component of its content pane.
    ModuleAMMain app = (ModuleAMMain) frame.getContentPane().getComponent(0);
    assertEquals(680, app.getWidth());
    assertEquals(415, app.getHeight());
    // Polls for up to 20 seconds, then asserts, so a model that never advances fails instead of
    // hanging.
    long end = System.currentTimeMillis() + 20000;
    while ((app.amcanvas.xnow < 5 || app.modules.gett() <= 0) && System.currentTimeMillis() < end)
      Thread.sleep(50);
    assertTrue(app.amcanvas.xnow >= 5);
    assertTrue(app.modules.gett() > 0);
    // The thread is taken before stop because stop joins it; it must be dead once stop returns.
    Thread th = app.amcanvas.gcs_thread;
    app.stop();
    assertFalse(th.isAlive());
    frame.dispose();
  }

  @Test
  void buttonSeedsItsPatternAndResetsTheOtherModules() {
    ModuleAMMain app = new ModuleAMMain();
    // The listener is called directly. Modules 2 to 5 should then hold nonzero values among their
    // first 60 p_e entries, and every other module only zeros.
    app.buttons[1].getActionListeners()[0].actionPerformed(new ActionEvent(app.buttons[1], ActionEvent.ACTION_PERFORMED, ""));
    app.stop();
    for (int m = 0; m < 8; m++) {
      boolean active = false;
      for (int i = 0; i < 60; i++) active |= app.modules.pnn[m].p_e(i) != 0.0;
      assertEquals(m >= 2 && m < 6, active, "module " + m);
    }
  }

  @Test
  void barStartsAt15AndSetsEpsilonIE() {
    ModuleAMMain app = new ModuleAMMain();
    app.stop();
    assertEquals(15, app.gbar.getValue());
    AdjustmentEvent e = new AdjustmentEvent(app.gbar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 0);
    // The bar's two ends, 0 and 30, must give epsilon IE of 1.5 and 1.8.
    app.gbar.setValue(0);
    app.gbar.getAdjustmentListeners()[0].adjustmentValueChanged(e);
    assertEquals(1.5, app.modules.getepsiIE(), 1e-12);
    app.gbar.setValue(30);
    app.gbar.getAdjustmentListeners()[0].adjustmentValueChanged(e);
    assertEquals(1.8, app.modules.getepsiIE(), 1e-12);
  }

  @Test
  void epsilonLabelPaintsUnderACommaLocale() {
    Locale old = Locale.getDefault();
    Locale.setDefault(Locale.GERMANY);
    try {
      ModuleAMMain app = new ModuleAMMain();
      app.stop();
      // Passes if painting throws nothing while the default locale writes decimals with a comma.
      app.coefcanvas.paint(new BufferedImage(500, 50, BufferedImage.TYPE_INT_RGB).getGraphics());
    } finally {
      Locale.setDefault(old);
    }
  }

  @Test
  void appletStopEndsTheCanvasThread() {
    ModuleAMApp applet = new ModuleAMApp();
    // init must already have started the canvas thread, and the applet's stop must end it.
    applet.init();
    Thread th = applet.ammain.amcanvas.gcs_thread;
    assertTrue(th.isAlive());
    applet.stop();
    assertFalse(th.isAlive());
  }
}
