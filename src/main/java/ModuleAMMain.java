/*
 * Builds the interface around a GapsC1CAM model of 8 modules with 60 neurons each. The raster
 * canvas sits in the centre, stimulus buttons along the top, a vertical bar for epsilon_IE on the
 * right and a text canvas at the bottom. The canvas, buttons and bar listener all share the one
 * model instance. main wraps the panel in a JFrame that exits the process when closed.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class ModuleAMMain extends Panel {

  GraphCanvasModuleAM amcanvas;
  GapsC1CAM modules;
  Panel panelbutton;
  Button[] buttons;
  coefCanvasAM coefcanvas;

  Scrollbar gbar;            // epsiIE値表示バー
  static final double gmin = 1.5;
  static final double gmax = 1.8;
  /**
   * Current epsilon_IE value; ParameterBarListener rewrites it.
   */
  double g = 1.65;
  static final int gbarsize = 3;
  static final int gbarmin = 0;
  static final int gbarmax = 30;


  // main for stand-alone
  public static void main(String[] args) {
    Component applet;
    applet = new ModuleAMMain();
    applet.setPreferredSize(new Dimension(680,415));
    JFrame frame = new JFrame("Module AM");
    frame.getContentPane().add(applet);
    frame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		    System.exit(0);
	    }
    });
    frame.pack();
    frame.setVisible(true);
  }

  public void paint(Graphics g) {
  }

  public ModuleAMMain() {
    int nMod=8; //MODULE Number
    int N=60;   //Neuron Number IN a Module
    double re=-0.025,ri=-0.025,d=0.0032;
    double g_ee=4,g_ie=2.5,g_ei=2.5,g_ii=4,ggap=0;
    double taue=1,taui=1,taume=1,taumi=1;
    double epsiEE=1.2;
    double r=0.7,dt=0.4;
    int width=600;
    int color_fg = 0xffff00;
    int color_bg = 0x000070;
    int[] olc = new int[3];
    int olbgcolor = 0x333333;
    olc[0] = 0xff6000;
    olc[1] = 0x00ccff;
    olc[2] = 0xffff20;

    // The current g is passed twice, as two consecutive model arguments.
    modules = new GapsC1CAM(nMod,N,re,ri,d,g_ee,g_ie,g_ei,g_ii,ggap,taume,taumi,taue,taui,epsiEE,g,g,r,dt);
    // Height N*nMod/2 gives one pixel row per two neurons (240 rows for 480). x range 3*width
    // matches 3 time units per column.
    amcanvas = new GraphCanvasModuleAM(width,N*nMod/2,1,0,3*width,0,N*nMod,
		"time","neuron",1,4,
		color_fg,color_bg,
		modules
		);
    // The same three overlap colours go to both canvases, so the legend matches the traces.
    amcanvas.setolbgColor(new Color(olbgcolor)); 
    for(int i=0;i<3;i++)amcanvas.setolColor(i,new Color(olc[i]));
    coefcanvas = new coefCanvasAM(500,50,  modules,
				new Color(0x555555));
    for(int i=0;i<3;i++)coefcanvas.setolColor(i,new Color(olc[i]));
    // Converts g to a bar position: 30*(1.65-1.5)/0.3 rounds to 15.
    int barinit = (int)Math.round(gbarmax*(g-gmin)/(gmax-gmin))+gbarmin;
    // The AWT scrollbar value can reach only maximum minus visible amount, so the maximum is
    // gbarmax+gbarsize to let the value reach 30.
    gbar = new Scrollbar(Scrollbar.VERTICAL, barinit, gbarsize, gbarmin, gbarmax+gbarsize);
    gbar.addAdjustmentListener(new ParameterBarListener(this,0));

    // 刺激設定用ボタン
    panelbutton = new Panel();
    panelbutton.setLayout(new GridLayout(1,0));
    int bnum = 3;
    buttons = new Button[bnum];
    buttons[0] = new Button("Stimulate Group 1");
    buttons[1] = new Button("Stimulate Group 2");
    buttons[2] = new Button("Stimulate Group 3");
    // Each listener gets its button index, which selects the pattern.
    for(int i=0;i<bnum;i++)
	buttons[i].addActionListener(new ModuleAMButtonListener(this,i));
    for(int i=0;i<bnum;i++)
      panelbutton.add(buttons[i]);



    setLayout(new BorderLayout());
    add("Center", amcanvas);
    add("North", panelbutton);
    add("East", gbar);
    add("South", coefcanvas);
  }

  /**
   * Stops the canvas before dropping its thread and model references.
   */
  public void stop() {
    amcanvas.stop();
    amcanvas.forcethreadkill();
  }

}
