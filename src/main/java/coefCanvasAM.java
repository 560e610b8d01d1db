/*
 * Shows the model's current epsilon_IE and a legend naming the three patterns in the overlap trace
 * colours. update calls paint directly, skipping the default clear, because paint fills the whole
 * area itself.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class coefCanvasAM extends Canvas {
  public GapsC1CAM modules;
  public Color bgcol;
  public int width,height;
  public Color[] olColor;

  public coefCanvasAM (int wid,int hei,GapsC1CAM mod,Color ccol) {
    modules=mod;
    bgcol=ccol;
    setBackground(bgcol);
    width = wid;
    height = hei;
    setSize(width,height);
    // Defaults match the trace colours; setolColor can replace them.
    olColor = new Color[3];
    olColor[0] = new Color(0xff6000);
    olColor[1] = new Color(0x00ccff);
    olColor[2] = new Color(0xffff20);
  }

  public void paint(Graphics g) {
    g.setColor(bgcol);
    g.fillRect(0,0,width,height);
    g.setColor(Color.white);
    DecimalFormat formatter = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
    // Formatting with Locale.ROOT keeps '.' as the decimal point for Double.valueOf; the double is
    // then printed without trailing zeros, so 1.700 shows as 1.7.
    double v = Double.valueOf(formatter.format(modules.getepsiIE())).doubleValue();
    g.drawString("epsilon_IE="+v,10,20);
    // Horizontal spacing in pixels between the legend entries.
    int h=70;
    g.setColor(olColor[0]);
    g.drawString("Pattern 1, ",10,40);
    g.setColor(olColor[1]);
    g.drawString("Pattern 2, ",10+h,40);
    g.setColor(olColor[2]);
    g.drawString("Pattern 3",10+2*h,40);
  }

  public void update(Graphics g) {
    paint(g);
  }

  public void setolColor(int i, Color c) {
	olColor[i] = c;
  }




}
