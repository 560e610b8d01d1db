/*
 * Applet wrapper that shows ModuleAMMain and forwards stop to it.
 */
import javax.swing.JApplet;

public class ModuleAMApp extends JApplet {
  ModuleAMMain ammain;
  public void init() {
	ammain=new ModuleAMMain();
	getContentPane().add(ammain);
  }
  public void stop() {
	ammain.stop();
  }

}
