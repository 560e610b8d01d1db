/*
 * Maps a button index to stimulation pattern 1, 2 or 3 on the model; any other index does nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModuleAMButtonListener implements ActionListener {
  ModuleAMMain app;
  int ButtonID;
  public ModuleAMButtonListener(ModuleAMMain app,int ButtonID) {
    this.app=app;
    this.ButtonID=ButtonID;
  }
  public void actionPerformed(ActionEvent e) {
    if(ButtonID==0) app.modules.setpattern1();
    else if(ButtonID==1) app.modules.setpattern2();
    else if(ButtonID==2) app.modules.setpattern3();
  }
}
