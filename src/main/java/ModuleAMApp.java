import javax.swing.JApplet;

/**
 * Applet entry; ModuleAMMain.main shows the same panel in a frame.
 */
public class ModuleAMApp extends JApplet {
  ModuleAMMain sc1cm;
  public void init() {
	sc1cm=new ModuleAMMain();
	getContentPane().add(sc1cm);
  }
  public void stop() {
	sc1cm.stop();
  }

}
