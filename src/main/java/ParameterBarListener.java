/*
 * Maps the bar value linearly onto g in [gmin,gmax], sets it as the model's epsilon_IE and redraws
 * the value display; for example, value 20 gives 0.3*20/30+1.5 = 1.7.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ParameterBarListener implements AdjustmentListener {
  ModuleAMMain app;
  int BarID;
  public ParameterBarListener(ModuleAMMain app,int BarID) {
    this.app=app;
    this.BarID=BarID;
  }
  public void adjustmentValueChanged(AdjustmentEvent e) {
    if (BarID == 0) {
	app.g = (app.gmax - app.gmin)*
		(app.gbar.getValue()-app.gbarmin)/
		(app.gbarmax-app.gbarmin)+app.gmin;
	app.modules.setepsiIE(app.g);
	app.coefcanvas.repaint();
    }
  }
}
