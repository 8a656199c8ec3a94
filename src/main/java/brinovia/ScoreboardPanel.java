/*
 * Shows a 30 by 21 grid of text labels laid absolutely over a background table image, used as a
 * readable and writable scoreboard. The constructor waits for the image to load so its size can
 * become the preferred size, then places the labels using per-column offsets and widths and
 * per-row offsets. Cells are written through setRegister and setTip, read back through getRegister
 * as numbers or getRegisterStr as text, and setReset blanks every text.
 */
package brinovia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class ScoreboardPanel extends JPanel{
	
	private JLabel label[][];
	private Image tabSfondo;
	private Toolkit tool;
	private MediaTracker tracker;
	private int posX,posY;
	
	// Variabili di dimensione
	private int sumX[]={0,40,79,146,180,214,232,250,267,284,302,320,338,357,375,392,410,428,447,464,483};
	/**
	 * sumX and width hold 21 column entries and sumY holds 30 row entries, matching the label
	 * array; cell (i,j) sits at x=posX+sumX[j], y=posY+sumY[i], with width width[j] and height 20,
	 * so cell (1,2) lands at 96,71 and is 59 wide.
	 */
	private int sumY[]={0,21,43,64,86,106,128,150,172,192,214,234,257,276,299,320,342,364,385,406,428,450,472,493,516,537,559,579,601,621};
	private int width[]={33,30,59,27,27,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12};
	
	public ScoreboardPanel(){
		setBackground(new Color(236, 233, 214));
		// Null layout, so every child must get explicit bounds through the five-argument add.
		setLayout(null);
      	tool=Toolkit.getDefaultToolkit();
      	tabSfondo=tool.getImage(getURL("img/tabella.jpg"));
      	tracker=new MediaTracker(this);
  		tracker.addImage(tabSfondo,0);
		try {
  			// Blocks until the image is loaded so getWidth and getHeight below return its real
  			// size rather than -1; on failure the error is shown and the program exits.
  			tracker.waitForAll();
  		} catch(Exception e){
  			error(String.valueOf(e));
  			System.exit(0);
  		}
  		setPreferredSize(new Dimension(tabSfondo.getWidth(this),tabSfondo.getHeight(this)));
  		
  		// Creo le label
  		posX=17;
      	posY=50;
      	label=new JLabel[30][21];
      	addLabel(label);
  	}
  	
  	public void add(Component component,int x,int y,int w,int h){
        add(component);
        component.setBounds(x,y,w,h);
    }
	
	
	/** 
 	*	Metodo per aggiungere tutte le label presenti nella finestra.
 	*/
 	public void addLabel(JLabel l[][]){
  		for(int i=0;i<30;i++)
  			for(int j=0;j<21;j++){
  				l[i][j]=new JLabel();
  				// Tooltips number rows and columns from 1, while the arrays index from 0.
  				l[i][j].setToolTipText("Riga: "+(i+1)+"  Colonna: "+(j+1));
  				// The pink background only shows if a label is made opaque, which a JLabel is not
  				// by default.
  				l[i][j].setBackground(Color.PINK);
				l[i][j].setForeground(Color.BLUE);
				l[i][j].setHorizontalAlignment(SwingConstants.CENTER);
  				add(l[i][j],posX+sumX[j],posY+sumY[i],width[j],20);
  			}
  	}
	
  	
  	// Gestione creazione ICONE
	  static Class ScoreboardPanelClass;
    static Class loadClass(String className){
        try 
            {
            return Class.forName(className);
            } 
        catch (ClassNotFoundException e) 
            {
            throw new NoClassDefFoundError(e.getMessage());
            }
    }
  	
  	public void error(String args){
  		JOptionPane.showMessageDialog(this,args,"Alert InTablePanel",JOptionPane.ERROR_MESSAGE);
  	}
  	
  	public int getRegister(int r,int c){
  		// A negative row reads as 0, a cell showing "-" as -1 and an empty cell as 0; anything
  		// else is parsed as an int, so "12" gives 12 and non-numeric text throws
  		// NumberFormatException.
  		if(r<0)
  			return 0;
  		else if(label[r][c].getText().equals("-"))
  			return -1;
  		else if(label[r][c].getText().equals(""))
  			return 0;
  		else
  			return Integer.parseInt(label[r][c].getText());
  	}
  	
  	public String getRegisterStr(int r,int c){
  		// Empty text maps to null rather than to an empty string.
  		if("".equals(label[r][c].getText()))
  			return null;
  		else
  			return label[r][c].getText();
  	}
  	
  	/**
  	 * Same cached class lookup and package-relative resource resolution as in OutOrderFrame.
  	 */
  	protected URL getURL(String path){
      URL imgURL=(ScoreboardPanelClass!=null?ScoreboardPanelClass:
            (ScoreboardPanelClass=loadClass("brinovia.ScoreboardPanel"))).getResource(path);
      if(imgURL!=null)
          return imgURL;
      else 
         {System.err.println("Couldn't find file: "
                                + path);
                return null;
                }
  	}
  	
  	public void paintComponent(Graphics g){
		super.paintComponent(g);
		// The image is drawn over the panel background, and JPanel paints the child labels
		// afterwards, so their text stays on top.
		g.drawImage(tabSfondo,0,0,null);
	}
	
	public void setRegister(int r,int c,String n){
		label[r][c].setText(n);
	}
	
	public void setRegister(int r,int c,int n){
		setRegister(r,c,String.valueOf(n));
	}
	
	/** 
 	*	Cancellazione di tutte le scritte.
 	*/
  	public void setReset(){
  		// Only texts are cleared; tooltips changed by setTip remain.
  		for(int i=0;i<30;i++)
  			for(int j=0;j<21;j++)
  				label[i][j].setText("");	
  	}
  	
  	public void setTip(String str,int i,int j){
  		label[i][j].setToolTipText(str);
  	}
}
