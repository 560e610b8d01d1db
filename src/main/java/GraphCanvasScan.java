import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

/**
 * Plot drawn one pixel column at a time, left to right, by a thread that starts with the canvas.
 * The subclass fills column xnow in ModifyPix(); the first paint must call setup().
 */
public abstract class GraphCanvasScan extends Canvas implements Runnable {

  volatile boolean isFirst = true;
  int mywidth, myheight;
  int yaxispos = 50;
  int xpix, ypix;
  int xnow = 0;
  double xmin, xmax, ymin, ymax;
  String labx, laby;
  int xline, yline;
  BufferedImage plotimage;
  Image offimageALL;
  Graphics gall;
  Thread gcs_thread;
  volatile boolean shouldStop = false;
  volatile boolean threadActive;

  public GraphCanvasScan(int mywidth, int myheight,
		       double xmin, double xmax, double ymin, double ymax,
		       String labx, String laby,
		       int xline, int yline) {
	this.mywidth=mywidth;
	this.myheight=myheight;
	this.xmin=xmin;
	this.xmax=xmax;
	this.ymin=ymin;
	this.ymax=ymax;
	this.labx=labx;
	this.laby=laby;
	this.xline=xline;
	this.yline=yline;
	xpix=mywidth-yaxispos;
	ypix=myheight;
	plotimage = new BufferedImage(xpix,ypix,BufferedImage.TYPE_INT_ARGB);
	// Room for the plot and the overlap strip that the subclass draws at myheight+10.
	setSize(mywidth,myheight+10+myheight/3);
	threadActive = true;
	gcs_thread = new Thread(this);
	gcs_thread.start();
  }

  public abstract void ModifyPix();

  public void run() {
	while (isFirst && !shouldStop) {
	    try{Thread.sleep(20);}
	    catch(InterruptedException e) {};
	}
	while (!shouldStop) {
	    ModifyPix();
	    if (!threadActive) break;
	    gall.drawImage(plotimage,yaxispos,0,this);
	    xnow++;
	    if (xnow>=xpix) xnow=0;
	    repaint();
	}
	threadActive = false;
  }

  public void setup() {
	offimageALL = createImage(mywidth,myheight+10+myheight/3);
	gall = offimageALL.getGraphics();
	gall.setColor(Color.white);
	gall.fillRect(0,0,mywidth,myheight+10+myheight/3);
	gall.setColor(Color.black);
	gall.drawLine(yaxispos-1,0,yaxispos-1,myheight-1);
	// yline intervals on the y axis, xline intervals below the plot.
	for(int k=0;k<=yline;k++){
	    int y=ypix-1-k*(ypix-1)/yline;
	    gall.drawLine(yaxispos-5,y,yaxispos-1,y);
	}
	for(int k=0;k<=xline;k++){
	    int x=yaxispos+k*(xpix-1)/xline;
	    gall.drawLine(x,myheight,x,myheight+4);
	}
	DecimalFormat formatter = new DecimalFormat("0.##");
	gall.drawString(formatter.format(ymax),2,12);
	gall.drawString(laby,2,myheight/3);
	gall.drawString(labx,2,myheight*2/3-12);
	gall.drawString(formatter.format(xmin)+"-"+formatter.format(xmax),2,myheight*2/3);
	gall.drawString(formatter.format(ymin),2,myheight-2);
  }

  public void pixdrawDot(int x, int y, int argb) {
	plotimage.setRGB(x,y,argb);
  }

  /**
   * Returns once the thread has ended, so it no longer touches the subclass's data.
   */
  public void stop() {
	Thread th = gcs_thread;
	shouldStop = true;
	if (th != null) {
	    try{th.join();}
	    catch(InterruptedException e) {};
	}
  }
}
