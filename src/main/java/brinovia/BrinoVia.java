package brinovia;

import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.Timer;

// Classe principale della simulazione
public class BrinoVia extends JWindow {
	
	// costruttore di default
	public BrinoVia () {

		toFront();
    
		// With a null layout every child needs explicit bounds, as set below.
		getContentPane().setLayout(null);
    
		setSize(400, 248);
    
		// centro la finestra al centro dello schermo
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
    
		setLocation((dimScreen.width - 400) / 2, (dimScreen.height - 248) / 2);
    
		AboutPanel sfondo = new AboutPanel();
    
		sfondo.setBounds(0, 0, 400, 248); 
    
		progressBar = new JProgressBar(0, 200);
    
		// Places a thin bar near the bottom of the 400x248 splash, inside the background image.
		progressBar.setBounds(100, 230, 200, 5);
    
		progressBar.setForeground(SystemColor.BLUE);
    
		// imposto la progress bar in modalità indeterminata
		progressBar.setIndeterminate(true);
    
		getContentPane().add(sfondo); // aggiungo il panello sfondo
    
		getContentPane().add(progressBar);

		// The splash closes only after the worker thread that builds the main frame has finished,
		// checked once per second.
		timer = new Timer(1000, new ActionListener() { // controllo se ogni secondo il 
													   // secondo thread ("cpuThread") è alive
			
			public void actionPerformed(ActionEvent evt) {
        
				// se il Thread "CpuThread" non è più attivo
				if (!cpuThread.isAlive()) {
					timer.stop();
          
					// Reads the field written by the worker thread; it is set once isAlive returns
					// false.
					cpu.show();
          
					close();
        
				}
      
			}
		
		});
    
		timer.start();
    
		// thread per l'inizializzazione della classe DesktopFrame
		// nel background
		cpuThread = new Thread(new Runnable() {
		
			public void run() {
        
				cpu = new DesktopFrame();
      
			}
			
		});
    
		// The thread starts after the timer, so the first tick may come while the frame is still
		// being built.
		cpuThread.start();
    	
    }

	// chiude il BrinoVia...JWindow
	public void close() { 
	      
		hide();
	
	}

	// main
	public static void main(String[] args) {
	    
		try {
		    
			JWindow win = new BrinoVia();
		      
			win.show();
		    
		}
		catch (RuntimeException e) { 
	    	
			JOptionPane.showMessageDialog (null, "Impossibile avviare CPU Superscalare.\n" + 
			                               "Errore di tipo:\n" + e + "\n" + 
			                               "Si prega di segnalare il problema a:\n" + 
			                               "<html><u><font color = BLUE>" +
			                               "segnalazioni@mail.example</font></u></html>", 
			                               "Alert", JOptionPane.ERROR_MESSAGE);
			
			// fine programma
			System.exit (1);
			
		}
	
	}
  
	private JProgressBar progressBar;
	private Thread cpuThread;
	private DesktopFrame cpu;
	private Timer timer;
	
}
