import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Stand-in for an applet host: runs ModuleAMApp through init, start, stop and destroy in a frame.
 */
public class AppletHost {
  public static void main(String[] args) {
    ModuleAMApp app = new ModuleAMApp();
    app.init();
    app.start();
    app.setPreferredSize(new Dimension(680,415));
    JFrame frame = new JFrame("Module AM");
    frame.getContentPane().add(app);
    frame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		    app.stop();
		    app.destroy();
		    frame.dispose();
	    }
    });
    frame.pack();
    frame.setVisible(true);
  }
}
