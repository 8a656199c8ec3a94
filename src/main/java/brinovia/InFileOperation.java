/*
 * Loads and saves instruction files for the in-order simulator. openFileChooser lets the user pick
 * a .txt file and reads it one character at a time, dropping "#" comments. It collects four tokens
 * per instruction (register, register, operator, register) and hands each complete group to the
 * shared ElabDatiInOrder through setDecod. saveFile writes a three-line "#" header followed by the
 * entries returned by that object's getStack, so the header is skipped as comment when the file is
 * opened again. The chooser is kept across calls, so the last folder used carries over.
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

class InFileOperation {

    /**
     * data is built once in the constructor, so every save from this object stamps the time the
     * object was created, not the save time.
     */
    private String intest1, intest2, data; //intestazione
    private JFileChooser fileChooser;
    /**
     * Counts newlines read; openFileChooser sets it back to 0 for each file, so line numbers
     * reported count from 1 in every load.
     */
    private int riga;
    /**
     * All three flags are true at the start of each line; a "#" clears all of them and a completed
     * instruction clears the first, so a non-blank line that ends with all three still true held
     * neither and is reported as invalid.
     */
    private boolean[] errorBool = {true, true, true};
    private ElabDatiInOrder dati;

    // *** COSTRUTTORE ***
    public InFileOperation(ElabDatiInOrder ed){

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
     * Returns true only for a name with a dot that is neither its first nor last character and a
     * "txt" extension in any letter case: "prog.TXT" passes, while ".txt" and "prog." fail. Any
     * failure also shows an error dialog as a side effect.
     */
    public boolean getExtension(File f) {
        //prendo l'estensione del file da aprire
        boolean bool = true;
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
        if (i > 0 &&  i < s.length() - 1) ext = s.substring(i+1).toLowerCase();
        if (ext == null || !ext.trim().equals("txt")) {
            message("Formato del file non valido.");
            bool = false;
        }
    return bool;
    }

    public void message(String str){
        //messaggio di errore uscita dal file
        JOptionPane.showMessageDialog(null, str, "Alert",JOptionPane.ERROR_MESSAGE);
    }


    public void openFileChooser(){
        //apro il file selezionato dall'utente
        this.fileChooser.setDialogTitle("Apri File");
        //variabili utili alla fase di decodifica dei dati presi dal file
        String[] reg = {"R0" , "R1", "R2" , "R3" , "R4" , "R5", "R6" , "R7"};
        String[] operatori = {"*", "+", "-", "/"};
        int id = 0; // è un index per l'array string[] dec
        // Holds the tokens of the instruction being built, with id as the next slot to fill; id
        // and dec are not cleared at line ends, so a group is complete only once four tokens have
        // matched.
        String[] dec = new String[4];
        String str = "";
        String tmp = "";

        //visualizzo la finestra di dialogo per aprire un file
        int risposta = fileChooser.showOpenDialog(new JPanel());
        if (risposta == JFileChooser.APPROVE_OPTION) {
            //prendo il file da aprire
            File file = fileChooser.getSelectedFile();
            if (getExtension(file)){
                //modifico la directory corrente come quella del nuovo file
                fileChooser.setCurrentDirectory(file.getParentFile());

                try {
                    //inizio ad aprire il file in lettura
                    FileReader fileTxt = new FileReader(file);
                    riga = 0; //ogni file conta le righe da 1
                    errorBool[0] = errorBool[1] = errorBool[2] = true; //nessuno stato resta dal file precedente
                    boolean vuota = true; //la riga letta finora è vuota
                    //bool è false dopo un "#", fino alla fine della riga
                    boolean bool = true;
                    int read;

                    // Worked example for "R1 = R2 + R3\n": str grows "R" then "R1" and fills slot
                    // 0; "=" is dropped; "R2" fills slot 1; at id 2, "+" fills slot 2; "R3" fills
                    // slot 3, id passes 3, and setDecod("R1","R2","+","R3") is called.
                    while ((read = fileTxt.read()) != -1){
                        char car = (char) read;

                        //tmp è una stringa contenente un carattere
                        tmp = String.valueOf(car);

                        // The "#" itself is never appended, because bool turns false before the
                        // append check, and everything up to the newline is skipped.
                        if (tmp.equals("#")){
                            bool = false; //mi salva dai commenti di riga
                            errorBool[0] = false;
                            errorBool[1] = false;
                            errorBool[2] = false;
                        }
                        // A newline turns reading back on before the append step, but trimming
                        // then reduces it to an empty string, so it never reaches a token; a last
                        // line without a trailing newline is never checked.
                        if (tmp.equals("\n")){
                            bool = true;
                            riga++;
                            //se tutti gli elementi di errorBool sono true
                            //la riga è stata saltata completamente,
                            //quindi c'è un errore nell'istruzione
                            if (errorBool[0] && errorBool[1] && errorBool[2] && !vuota){
                                message("Istruzione non valida alla riga " + riga
                                +".\nLa lettura del file verrà interrotta");
                                // Once the reader is closed, its next read throws IOException,
                                // which the catch below turns into an error dialog, ending the
                                // load; instructions already passed to setDecod stay passed.
                                fileTxt.close();
                            }
                            errorBool[0] = true;
                            errorBool[1] = true;
                            errorBool[2] = true;
                            vuota = true;
                        }
                        if (bool) {
                            //controllo se vi sono dei commenti di riga mediante l'uso di "#"
                            str = str+tmp;
                            // Blanks, tabs and the carriage return of Windows line ends are
                            // trimmed away, so tokens may be separated by any whitespace or none,
                            // as in "R1=R2+R3".
                            str = str.trim();
                            if (!str.equals("")) vuota = false;

                            //controllo se str contiene un elemento dei registri reg
                            for (int i =0; i < 8; i++){
                                // Moving i past 7 ends the scan early, and clearing str stops "="
                                // and stray whitespace from building up into a longer token.
                                if (str.equals("=") || str.equals("")){
                                    //l'uguale e le stringhe vuote vengono scartati
                                    i = 10; str = "";
                                } else{
                                    // Slot 2 accepts only one of the four operators, and registers
                                    // can fill only slots 0, 1 and 3.
                                    if (id == 2)
                                        for (int j = 0; j < 4; j++){
                                            if (str.equals(operatori[j])){
                                                dec[2] = operatori[j];
                                                j = 4; i = 8; str = ""; id++;
                                            }
                                        }
                                    else
                                        if (str.equals(reg[i])){
                                            dec[id] = reg[i];str = "";i = 10; id++;
                                            // With four tokens in hand, the group is sent, the
                                            // slots are blanked and id returns to 0, so the next
                                            // register found starts a new instruction.
                                            if (id > 3){
                                                //passo i registri e l'operatore
                                                //per la decodifica
                                                id = 0;
                                                dati.setDecod(dec[0],dec[1],dec[2],dec[3]);
                                                dec[3] = "";
                                                dec[2] = "";
                                                dec[1] = "";
                                                dec[0] = "";
                                                // id is 0 here, so only errorBool[0] is cleared,
                                                // which is enough to keep the current line from
                                                // being flagged.
                                                errorBool[id] = false;
                                            }
                                        }
                                }
                            }
                        }
                    }
                    fileTxt.close();
                }
                catch (FileNotFoundException e){ //gest. eccezioni
                    message("File non trovato.");
                }
                catch (IOException e){
                    message(e + "");
                }
            }
        }
    }

    /**
     * Writes the header lines, then getStack(0), getStack(1) and so on, stopping at the first null
     * or after 30 entries.
     */
    public boolean saveFile() {
        //salvataggio del file

        //visualizzo la finestra di dialogo per salvare un file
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
                //salvo il file
                FileOutputStream fos = new FileOutputStream(filename);
                PrintStream ps = new PrintStream(fos);

                //scrittura sul file
                    ps.println(intest1);
                    ps.println(intest2);
                    ps.println(data);
                    //prendo i dati dallo stack di comandi
                    for (int i = 0; i < 30; i++){ //scorro lo stack
                        // getStack is called twice per entry, once to test for null and once to
                        // print, and a null ends the loop, so entries after a gap are never
                        // written.
                        if(dati.getStack(i) != null) ps.println(dati.getStack(i)); //scrivo l'istruzione i
                        else i = 30; //interrompo il ciclo
                    }

                ps.close(); //chiudo le stream
            } catch (IOException e) {
                message(e+"");
                return false;
            }
        }
        return risposta == JFileChooser.APPROVE_OPTION; //false se l'utente ha annullato
    }

    /**
     * Only the line counter is reset; the chooser's folder and the header date keep their values.
     */
    public void setReset(){
        //reset delle variabili
        riga = 0;
    }
}
