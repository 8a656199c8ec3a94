/*
 * Reads and writes instruction files for the out-of-order simulator, feeding ElabDatiOutOrder.
 * openFileChooser accepts only .txt files, scans them character by character and ignores text
 * after "#". It passes every run of register, register, operator, register to setDecod, and a
 * non-blank line that produced neither a comment nor a completed instruction stops the load with an
 * error.
 * saveFile writes a commented header and then the entries of getStack. The chooser lives as long
 * as this object, so its folder carries over between loads and saves.
 */
package brinovia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class OutFileOperation {
    /**
     * All three header lines begin with "#", which openFileChooser treats as comment, so a saved
     * header is skipped on reload; data holds the time this object was made.
     */
    private String intest1, intest2, data; //intestazione
    private JFileChooser fileChooser;
    /**
     * Grows by one per newline; each load and setReset set it back to 0.
     */
    private int riga;
    //in questo boolean controllo se ad una riga corrisponde un errore
    private boolean[] errorBool = {true, true, true};

    private ElabDatiOutOrder dati;

    //*** COSTRUTTORE ***
    public OutFileOperation(ElabDatiOutOrder ed){
        dati = ed;
        Date today = new Date();
        data = "# " + today.toString();
        intest1 = "# BrinoVia";
        intest2 = "# Simulatore Interattivo v.1.0.0";
        riga = 0;

        //creo un fileChooser vuoto
        fileChooser = new JFileChooser();
        //imposto la directory iniziale nell'hd
        fileChooser.setCurrentDirectory(new File("c:\\"));
        //non permetto di utilizzare All FileFilter
        fileChooser.setAcceptAllFileFilterUsed(false);
    }

    /**
     * Accepts names such as "test.txt" or "Test.Txt"; "test", ".txt" and "test.txt." have no
     * usable extension, so they fail and show an alert.
     */
    public boolean getExtension(File f) {
        //prendo l'estensione del file da aprire
        boolean bool = true;
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
        if(i > 0 &&  i < s.length() - 1){
            ext = s.substring(i + 1).toLowerCase();
        }

        if (ext == null || !ext.trim().equals("txt")){
            message("Formato del file non valido.");
            bool = false;
        }
        return bool;
    }

    public void message(String str){
        //messaggio di errore uscita dal file
        JOptionPane.showMessageDialog(null, str, "Alert",
                JOptionPane.ERROR_MESSAGE);
    }

    public void openFileChooser(){
        //apro il file selezionato dall'utente
        this.fileChooser.setDialogTitle("Apri File");
        //variabili utili alla fase di decodifica dei dati presi dal file
        String[] reg = {"R0" , "R1", "R2" , "R3" , "R4" , "R5", "R6" , "R7"};
        String[] operatori = {"*", "+", "-", "/"};
        int id = 0; // è un indice per l'array string[] dec
        // Slots fill in order 0 to 3, with slot 2 reserved for the operator; id is not cleared at
        // line ends, only when a group completes.
        String[] dec = new String[4];
        String str = "";
        String tmp = "";

        //carico la finistra di dialogo per aprire un file
        int risposta = fileChooser.showOpenDialog(new JPanel());
        if (risposta == JFileChooser.APPROVE_OPTION) {
            //prendo il file da aprire
            File file = fileChooser.getSelectedFile();
            if (getExtension(file)){
                //modifico la directory corrente come quella del nuovo file
                fileChooser.setCurrentDirectory(file.getParentFile());

                try {
                    //inizio ad aprire il file in read
                    FileReader fileTxt = new FileReader(file);
                    riga = 0; //ogni file conta le righe da 1
                    errorBool[0] = errorBool[1] = errorBool[2] = true; //nessuno stato resta dal file precedente
                    boolean vuota = true; //la riga letta finora è vuota
                    //bool è false dopo un "#", fino alla fine della riga
                    boolean bool = true;
                    int read;

                    // Characters are handled one at a time: the "#" and newline checks run first,
                    // and the character is appended to str only while bool is true.
                    while ((read = fileTxt.read()) != -1){
                        char car = (char) read;

                        //tmp è una stringa contenente un carattere
                        tmp = String.valueOf(car);

                        // Everything from "#" to the line end is ignored, so "R1 = R2 + R3 # sum"
                        // still yields one instruction, and the cleared flags keep a comment-only
                        // line from being reported.
                        if (tmp.equals("#")){
                            bool = false; //mi salva dai commenti di riga
                            errorBool[0] = false;
                            errorBool[1] = false;
                            errorBool[2] = false;
                        }
                        if (tmp.equals("\n")){
                            bool = true;
                            riga++;
                            // se tutti gli elementi di errorBool sono true
                            //la riga è stata saltata completamente,
                            //quindi c'è un errore nell'istruzione
                            if (errorBool[0] && errorBool[1] && errorBool[2] && !vuota){
                                message("Istruzione non valida alla riga "
                                        + riga + ".\nLa lettura del file verrà interrotta");
                                // Closing the reader makes its next read throw IOException; the
                                // catch below shows it in a second dialog, and the load ends.
                                fileTxt.close();
                            }

                            errorBool[0] = true;
                            errorBool[1] = true;
                            errorBool[2] = true;
                            vuota = true;
                        }
                        if (bool) {
                            //controllo se vi sono dei commenti mediante l'uso di: "#"
                            str = str+tmp;
                            // Trimming drops blanks, tabs and "\r", so "R1=R2+R3", "R1 = R2 + R3"
                            // and Windows line ends all split into the same tokens.
                            str = str.trim();
                            if (!str.equals("")) vuota = false;

                            //controllo se str contiene un elemento dei registri reg
                            for (int i =0; i < 8; i++){
                                // A lone "=" is thrown away, so the usual "R1 = R2 + R3" form
                                // passes without "=" taking a slot.
                                if (str.equals("=") || str.equals("")) {
                                    i = 10; str = "";
                                }else{
                                    if (id == 2) {
                                        //carico riga di comandi fino a trovare l'
                                        //operatore
                                        for (int j = 0; j < 4; j++){
                                            // Setting j to 10 ends the operator scan; the outer
                                            // loop then sees an empty str and stops on its next
                                            // pass.
                                            if (str.equals(operatori[j])){
                                                dec[2] = operatori[j];
                                                j = 10; str = ""; id++;
                                            }
                                        }
                                    }
                                    else{
                                        // Matching is exact, so lower-case "r1" or a register
                                        // above R7 never fills a slot.
                                        if (str.equals(reg[i])){
                                            //mi riempio l'array di valori in dec[] dei reg.
                                            dec[id] = reg[i];
                                            str = "";i = 10; id++;
                                            if (id > 3){
                                                //ho trovato i 4 elementi dell'istruzione
                                                id = 0;
                                                /*
                                                passo i registri e l'operatore
                                                per la decodifica
                                                */
                                                dati.setDecod(dec[0],dec[1],dec[2],dec[3]);
                                                dec[3] = "";
                                                dec[2] = "";
                                                dec[1] = "";
                                                dec[0] = "";
                                                // id was just set to 0, so this clears flag 0 only,
                                                // marking the current line as holding an
                                                // instruction.
                                                errorBool[id] = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    fileTxt.close();
                }
                catch (FileNotFoundException e){
                    message("File non trovato.");
                }
                catch (IOException e){
                    message(e + "");
                }
                catch (Exception ex){
                    message(ex + "");
                }
            }
        }
    }

    /**
     * getStack is called for indexes 0 to 29, stopping early at the first null, so at most 30
     * instructions follow the header.
     */
    public boolean saveFile() {
        //salvataggio del file

        //carico finistra di dialogo per salvare un file
        int risposta = fileChooser.showSaveDialog(new JPanel());
        if (risposta == JFileChooser.APPROVE_OPTION) {
            //prendo il file da salvare
            File file = fileChooser.getSelectedFile();
            //prendo la directory corrente
            File dir = fileChooser.getCurrentDirectory();
            //salvo il file nella directory corrente
            String filename = dir.getAbsolutePath()+File.separator+file.getName()
                    +(file.getName().toLowerCase().endsWith(".txt") ? "" : ".txt");

            try {
                //apro il file in write
                FileOutputStream fos = new FileOutputStream(filename);
                PrintStream ps = new PrintStream(fos);

                //scrivo sul file
                ps.println(intest1);
                ps.println(intest2);
                ps.println(data);
                //prendo i dati dallo stack di comandi
                for (int i = 0; i < 30; i++){ //scorro lo stack fino al primo elemento nullo
                    if(dati.getStack(i)!=null){
                        //scrivo la riga i
                        ps.println(dati.getStack(i));
                    }
                    else i = 30; //diventa il limite massimo
                }

                // Closing flushes the PrintStream; it does not throw on write failures, so only a
                // failure to create the file reaches the catch.
                ps.close();
            } catch (IOException e) {
                message(e+"");
                return false;
            }
        }
        return risposta == JFileChooser.APPROVE_OPTION; //false se l'utente ha annullato
    }

    /**
     * Only the line counter is reset; the chooser folder and the header date are kept.
     */
    public void setReset(){
        //setto la riga a 0
        riga = 0;
    }
}
