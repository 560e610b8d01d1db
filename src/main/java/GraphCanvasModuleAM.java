/*
 * Draws a scrolling raster of the network's activity with an overlap trace strip beneath it. paint
 * must run once first to build the strip image olimage and its graphics gol; ModifyPix waits for
 * that. Each ModifyPix call advances the model iterateNum steps. It then colours the current
 * column xnow, one row per pair of neurons, by interpolating between the background and foreground
 * colours according to p_e. Finally it draws three overlap segments from the previous values
 * (olpixbak) to the current ones (olpixnow) and copies that slice into gall.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class GraphCanvasModuleAM extends GraphCanvasScan {

  GapsC1CAM modules;
  int PixPerCell;
  double pmax, pmin;
  int red,green,blue;
  int redfg,redbg,greenfg,greenbg,bluefg,bluebg;
  int iterateNum;

  Image olimage;
  Graphics gol;
  Color olbgColor;
  int olimh;
  double olmax = 1.02;
  double olmin = -1.02;
  int[] olpixbak;
  int[] olpixnow;
  Color[] olColor;

  public GraphCanvasModuleAM(int mywidth, int myheight, 
		       int PixPerCell,
		       double xmin, double xmax, double ymin, double ymax,
		       String labx, String laby, 
	 	       int xline, int yline,
		       int color_fg, int color_bg,
		       GapsC1CAM modules) {
	super(mywidth,myheight,
	      xmin,xmax,ymin,ymax,
	      labx, laby,
	      xline,yline
	      );
	this.modules=modules;
	this.PixPerCell=PixPerCell;
	pmax=2.;
	pmin=0.;
	// Each colour is split into 0..255 channels; for 0xffff00 this gives red 255, green 255, blue
	// 0.
	redfg=(color_fg&0xff0000)>>16;
	redbg=(color_bg&0xff0000)>>16;
	greenfg=(color_fg&0xff00)>>8;
	greenbg=(color_bg&0xff00)>>8;
	bluefg=color_fg&0xff;
	bluebg=color_bg&0xff;
	// Model steps per column, truncated: with dt 0.4, 3/0.4 = 7.5 gives 7 steps.
	iterateNum = (int)(3/this.modules.getdt());
	// -1 means no previous overlap value yet; ModifyPix replaces it on the first column.
	olpixbak = new int[3];
	for(int i=0;i<3;i++)olpixbak[i]=-1;
	olpixnow = new int[3];
	for(int i=0;i<3;i++)olpixnow[i]=-1;

	olbgColor = new Color(0x333333);
	olColor = new Color[3];
	olColor[0] = new Color(0xff6000);
	olColor[1] = new Color(0x00ccff);
	olColor[2] = new Color(0xffff20);
  }

  public void paint(Graphics g) {
    if (isFirst) { 
	setup();
	// The overlap strip is one third of the raster height and is drawn myheight+10 pixels below
	// the raster.
	int olh = myheight/3;
	olimh = olh;
	olimage = createImage(mywidth,olh);
	gol = olimage.getGraphics();

	// 画面白で初期化
	gol.setColor(Color.white);
	gol.fillRect(0,0,mywidth,olh);

	// オーバラップ表示の縦軸(raster)
	gol.setColor(Color.black);
	gol.drawLine(yaxispos-1,0,yaxispos-1,olh);
	gol.drawString("overlap",0,olh/2);

	// オーバラップバックグランドを書く．
	gol.setColor(olbgColor);
	gol.fillRect(yaxispos,0,xpix,olh);
	isFirst = false;
    } else {
	// drawImageでイメージを転送する．
	g.drawImage(offimageALL, 0, 0, this);
	g.drawImage(olimage, 0, myheight+10, this);
    }
  }

  public void ModifyPix(){
    int dr;
    // Polls until the first paint has created gol and olimage, which the drawing below uses.
    while (isFirst) {
	try{gcs_thread.sleep(20);}
	catch(InterruptedException e) {};
    }
    for(int i=0;i<iterateNum;i++){
	modules.nextstep();
	// A stop request is checked after each step; it clears the flag and thread reference and
	// returns without drawing the column.
	if (shouldStop) {
	  shouldStop = false;
	  threadActive = false;
	  gcs_thread = null;
	  return;
      }
    }
    int Nmod=modules.getNmod();
    int N=modules.pnn[0].getN();
    for(int m=0;m<Nmod;m++){
       for(int i=0;i<N;i+=2){
	 // p_e に応じ色を変化させる．
	 red=(int)(((redfg-redbg)*(modules.pnn[m].p_e(i)-pmin)/(pmax-pmin)+redbg));
	 green=(int)(((greenfg-greenbg)*(modules.pnn[m].p_e(i)-pmin)/(pmax-pmin)+greenbg));
	 blue=(int)(((bluefg-bluebg)*(modules.pnn[m].p_e(i)-pmin)/(pmax-pmin)+bluebg));
	 // p_e が(pmax,pmin)の範囲から外れた場合は(255,0)に直す．
	 if(red>255) red=255;
	 if(red<0) red=0;
	 if(green>255) green=255;
	 if(green<0) green=0;
	 if(blue>255) blue=255;
	 if(blue<0) blue=0;
	 // Rows count up from the bottom, module by module: N 60, m 1, i 4 gives ypix-1-32.
	 dr=ypix-1-(m*N/2+i/2);
	 pixdrawDot(xnow,dr,
		 0xff000000 | red << 16 | green << 8 | blue);
	 // -1 is opaque white in this ARGB packing, marking the column ahead of the cursor.
	 if(xnow<xpix-1)pixdrawDot(xnow+1,dr,-1);
       }
    }
    // オーバラップ処理
    for(int p=0;p<3;p++){
      olpixnow[p] = ol2pix(modules.getOL(p));
      if(olpixbak[p]<0)olpixbak[p]=olpixnow[p];
    }
    int olLineWidth = 3;
    if(xnow>0) {
      gol.setColor(olbgColor);
      gol.fillRect(yaxispos+xnow-1,0,2,olimh);
    }
    if(xnow>1) {
      gol.setColor(olbgColor);
      gol.fillRect(yaxispos+xnow-1,0,2,olimh);
      // Segments run from the previous column's value to the current one, so none is drawn until a
      // previous column exists.
      for(int p=0;p<3;p++){
	 gol.setColor(olColor[p]);
	 // With olLineWidth 3, offsets -1..1 draw nine shifted copies to thicken each line.
	 for(int xx=-olLineWidth/2;xx<=olLineWidth/2;xx++)
	 for(int yy=-olLineWidth/2;yy<=olLineWidth/2;yy++)
	  gol.drawLine(yaxispos+xnow-1+xx,olpixbak[p]+yy,yaxispos+xnow+xx,olpixnow[p]+yy);
      }
    }
    // A white line one column ahead shows where the trace is being written.
    if(xnow<xpix-1) {
      gol.setColor(Color.white);
      gol.drawLine(yaxispos+xnow+1,0,yaxispos+xnow+1,olimh);
    }
    // Only a 4-pixel-wide slice around the cursor is copied into gall, at the strip's offset below
    // the raster.
    gall.drawImage(olimage,yaxispos+xnow-2,myheight+10,yaxispos+xnow+2,myheight+10+olimh,yaxispos+xnow-2,0,yaxispos+xnow+2,olimh,this);
    for(int i=0;i<3;i++) olpixbak[i]=olpixnow[i];
  }

  public void forcethreadkill() {
	gcs_thread=null;
	modules=null;
  }

  // オーバラップ値をピクセル行に変換する (olmax が上端)
  public int ol2pix(double v) {
	// Linear map with olmax at row 0 and olmin at row olimh-1; with olimh 80, v 0 gives
	// 79/-2.04*-1.02 = 39.5, truncated to 39.
	return (int)((olimh-1)/(olmin-olmax)*(v-olmax));
  }

  public void setolbgColor(Color c) {
	olbgColor = c;
  }

  public void setolColor(int i, Color c) {
	olColor[i] = c;
  }

}
