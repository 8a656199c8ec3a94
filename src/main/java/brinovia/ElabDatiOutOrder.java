package brinovia;

import javax.swing.JOptionPane;

/**
 * Builds the out-of-order scoreboard with register renaming: WAR and WAW conflicts rename the
 * destination to S1, S2, ..., while RAW delays issue until the source register is written.
 */
class ElabDatiOutOrder {
	private ScoreboardPanel tabella;
	private OutDocumentPanel panelC;
        private OutOrderFrame frame;
	private int row;
	private String decod;
	private String iss;
	private String decArea;
	private int op;
	private int raw1Clock;
	private int raw2Clock;
	private int clk1;
	private int clk2;
	private int istr;
        private String istrStr;

	private String[] stackA;
	private String[] stackB;	
	private String[] stackC;
	private String[] stackD;
	private int redo;
	private int tailStack;
	private boolean redoBool;
	private boolean undoBool;
	private boolean retBool;

	private String[] regName = {"R0", "R1", "R2",
				    	    "R3", "R4", "R5",
					            "R6", "R7"};
	/**
	 * regNameFinal keeps the architectural names used for matching and the listing; regName holds
	 * the current names, which renaming replaces.
	 */
	private String[] regNameFinal = {"R0", "R1", "R2",
				    	         "R3", "R4", "R5",
					                 "R6", "R7"};
	private int idS;
	private int[] id;
	private int[] rs;
	private int[] rl;
	/**
	 * Indexed by register number: the clock in which its latest pending write retires.
	 */
	private int[] regWR;
	/**
	 * Indexed directly by clock, with no -1 offset as in the in-order class.
	 */
	private int[] clk;
	private String strOp;
	
	private final int POS_CLK;
	private final int POS_RET;
	private final int POS_ISTR;
	private final int POS_DEC;
	private final int POS_RW;
	private final int POS_ISS;
	private final int POS_RR;


	/*
	 * il costruttore richiede in ingresso lo scoreboard su cui operare, un altro JPanel che servir per 
	 * interfacciarsi e il JFrame che rappresent la finestra grafica
	*/
	public ElabDatiOutOrder(ScoreboardPanel scoreboard, OutDocumentPanel panel, OutOrderFrame frameWindow){
		tabella = scoreboard;
		panelC = panel;
                frame = frameWindow;
		stackA = new String[30];
		stackB = new String[30];
		stackC = new String[30];
		stackD = new String[30];
		redo = 0;
		redoBool = true;
		undoBool = true;
		retBool = true;
                frame.setUndo(false);
                frame.setRedo(false);
		rs = new int[8]; // registro in scrittura
		rl = new int[8]; // registro in lettura
		regWR = new int[8]; // registro utilizzabile
		id = new int[3];
		clk = new int[15];
		POS_CLK = 0;
		POS_ISTR = 1;
		POS_DEC = 2;
		POS_ISS = 3;
		POS_RET = 4;
		POS_RR = 5;
		POS_RW = 13;

                setReset();
                setRegArea();
		panelC.showMessage("CPU Superscalare\n" +
				"- Esecuzione Fuori Ordine v.1.0 -");
	}


	/*
	 * il metodo restituisce, a partire dal clock della riga indicata, il primo clock
	 * con meno di due istruzioni
	*/
	public int getClk(int rw){
                int localClk = tabella.getRegister(rw, POS_CLK);
		for(int i = localClk; i < 15; i++)
			if(clk[i] < 2){
                                localClk = i;
                                i = 30;
                                }
                return localClk;
	}
        /**
         * Returns a row at rw's clock with an empty issue cell, or, if the clock has none left,
         * inserts a row at the first row of the next clock and labels it with rw's clock.
         */
        public int getLocationIss(int rw){
            int locRw = rw;
            // bisogna controllare se è già stato inserito un ISS, ma non sullo stesso
            // clock
            if(tabella.getRegister(rw, POS_ISS) != 0){
                // nella riga in questione ho un ISS quindi controllo se lo 
                // stesso ha lo stesso valore del clock dell'istruzione
                // ma non appartiene alla stessa istruzione
                clk1 = tabella.getRegister(rw, POS_CLK);
                clk2 = 0;
                for (int i = rw; i < 30; i++) {
                    clk2 = tabella.getRegister(i, POS_CLK);
                    // in questo caso controllo se ha lo stesso di inserimento
                    if(tabella.getRegister(i, POS_ISS) == 0 && clk1 == clk2){
                        locRw = i;
                        i = 30;
                    } else if (clk1 != clk2) {
                        // in questo caso traslo la parte sottostante la tabella
                        // di una riga per ottenere la posto per ISS
                        shiftAll(i);
                        locRw = i;
                        // setto il clock
                        tabella.setRegister(locRw, POS_CLK, clk1);
                        i = 30; // uscimmo dal ciclo
                    }
                }
            }
            return locRw; // sono già nella riga utlizzabile
        }

        /**
         * Same search for a free retire cell; if rw's clock is full of retires the table is
         * shifted at rw and rw is returned.
         */
        public int getLocationRet(int rw){
            if(rw > 29)
                rw = 29;
            int localRow = rw;
            if(tabella.getRegister(rw, POS_RET) != 0){
                clk1 = tabella.getRegister(rw, POS_CLK);
                clk2 = 0;
                for(int i = rw; i < 30; i++){
                    clk2 = tabella.getRegister(i, POS_CLK);
                    if(tabella.getRegister(i, POS_RET) == 0 && clk1 == clk2){
                        localRow = getLocationIss(i);
                        i = 30;
                    } else if(clk1 != clk2){
                        retBool = true;
                        shiftAll(rw);
                        i = 30;
                    }
                }
            }else localRow = getLocationIss(rw);
            return localRow;
       }

        public int getPrintRet(int rw){
            // Retire at issue clock plus op, but not before the destination's previous write
            // retires, keeping writes to a register in order.
            int retClk = tabella.getRegister(rw, POS_CLK) + op;
            // controllo se il clk dell'operazione è corretto
            if(regWR[id[0]] > retClk)
                retClk = regWR[id[0]];
            int retRow = getRow(retClk);
            // controllo spazio pere ret
            int localRow = getLocationRet(retRow);
            // scrivo ret
            tabella.setRegister(localRow, POS_RET, istr);
            // ottengo clock
            regWR[id[0]] = tabella.getRegister(localRow, POS_CLK);
            return localRow;
        }
        public int getRow(int clk){
                // Returns 30, past the last row, when no row has the clock; callers then fail by
                // index or clamp it.
                int rw = 30;
		for(int i = 0; i < 30; i++)
				if(tabella.getRegister(i, POS_CLK) == clk){
                                        rw = i;
					i=30;
                                }
                return rw;
	}

	/*
	 * il metodo restituisce l'istruzione memorizzata nello stack in posizione i
	*/
	public String getStack(int i){
            if(stackA[i] != null && i <= tailStack-1)
                return stackA[i] + " = " + stackB[i] + " " + stackC[i] + " " + stackD[i];
            return null;
	}

	/*
	 * il metodo si occupa di inializzare ogni posizione dell'array a zero
	*/
	public void initArray(int[] array){
			for(int i = 0; i < array.length; i++)
					array[i] = 0;
	}

        public void printClk(){
            for(int i = 0; i < 30; i++)
                tabella.setRegister(i, POS_CLK, Math.abs(i/2)+1);
        }
	/*
	 * il metodo si occupa di aggiungere la stringa di errore alla JText nel pannello fornito all'atto
	 * della costruzione dell'oggetto
	*/
	public void printRaw(int dip){
            panelC.showMessage(istrStr + "- dipendenza RAW (Read After Write):\n" +
                            "   tentativo di leggere il registo " + dip + " la cui scrittura da parte dell'istruzione " +
                            rs[dip] + " non è ancora terminata;");
            istrStr = "\n";
	}

	public void printReg_W_R(int rw1, int rw2){
            // finalPos can be 30 when the retire clock has no row; the range is capped at the
            // table end.
            if(rw2 > 29)
                rw2 = 30;
            for(int i = rw1; i < rw2; i++){
                tabella.setRegister(i,(POS_RW + id[0]), 1);
                int reads = tabella.getRegister(i, (POS_RR + id[1]));
                tabella.setRegister(i,(POS_RR + id[1]), (reads+1));
                reads = tabella.getRegister(i, (POS_RR + id[2]));
                tabella.setRegister(i,(POS_RR + id[2]), (reads+1));
            }
            // Only the last writer and readers are kept, for the dependency messages.
            rs[id[0]] = rl[id[1]] = rl[id[2]] = istr;
        }

	public void printWar(int dip){
            panelC.showMessage(istrStr + "- dipendenza WAR (Write After Read):\n" +
                            "   tentativo di scrivere sul registro " + dip + " la cui lettura da parte dell'istruzione " +
                            rl[dip] + " non è ancora terminata;");
            istrStr = "\n";
	}
	
	public void printWaw(int dip){
		panelC.showMessage(istrStr + "- dipendenza WAW (Write After Write):\n" +
				"   tentativo di scrivere sul registro " + dip + " la cui scrittura da parte dell'istruzione " +
				rs[dip] + " non è ancora terminata;");
            istrStr = "\n";
	}

	public void redo(){
		if(tailStack < redo){
			redoBool = false;
			setDecod(stackA[tailStack], stackB[tailStack], stackC[tailStack], stackD[tailStack]);
		}
		setVoceMenu();
	}


	public void resetStack(){
		redo = 0;
		tailStack = 0;
		setVoceMenu();
	}
        /**
         * clk is indexed by the clock value itself, so clock 15 would throw out of bounds and
         * trigger undo.
         */
        public void setCountClk(int rw){
            int readClk = tabella.getRegister(rw, POS_CLK);
            clk[readClk]++;
        }

	public void setDecod(String dest, String src1, String operator, String src2){
		if(undoBool)
				stack(dest, src1, operator, src2);

		strOp = operator;
		String[] regArgs = {dest, src1, src2};

		for(int i = 0; i < 3; i++)
			for(int j = 0; j < 8; j++)
				if(regArgs[i].equals(regNameFinal[j]))
					id[i] = j;

		if(!operator.equals("*") && !operator.equals("/"))
			op = 2;
		else op = 3;
		decod = dest + " = " + src1 + operator + src2; // per il messaggio d'errore, finché non è decodificata

                try{
                    // prendo il clock
                    int clock = getClk(0);
                    row = getRow(clock);
                    row = getLocationIss(row);
                    row = getLocationRet(row);
                    istr++;
                    tabella.setRegister(row, POS_ISTR, istr);

        // aggiungo istruzione per decArea
                    istrStr = "\n\n- Istruzione " + istr + ":\n";
                    decArea = decArea + istr + ") " 
                                    + regNameFinal[id[0]] + " = " 
                                    + regNameFinal[id[1]] + strOp
                                    + regNameFinal[id[2]] + "\n";
        // fine istruzione decArea

        //SETTO INZIALMENTE ISS
                iss = String.valueOf(istr);
                // i sorgenti si leggono con i nomi precedenti alla rinomina della destinazione
                String sources = regName[id[1]] + strOp + regName[id[2]];
                warWaw(row);
		// dipendenze RAW sui registri sorgente
		if(tabella.getRegister(row, POS_RW + id[1]) != 0){
			// a causa di id[1] l'istruzione non può essere emessa
			iss = "-";
			// salvo il clock in cui il registro sarà disponibile
			raw1Clock = regWR[id[1]] + 1;
			printRaw(id[1]);
                }
		if(tabella.getRegister(row, POS_RW + id[2]) != 0){
			// a causa di id[2] l'istruzione non può essere emessa
			iss = "-";
			// salvo il clock in cui il registro sarà disponibile
			raw2Clock = regWR[id[2]] + 1;
			printRaw(id[2]);
		}
		if(clock < raw1Clock || clock < raw2Clock){
			// l'operatore deve essere eseguito dopo la scrittura
			// quindi bisogna aggiornare la riga in cui inserirlo
			if(raw1Clock > raw2Clock)
				clock = raw1Clock;
				else clock = raw2Clock;
		} else clock = getClk(row); // seleziona il clock successivo al precende
                raw2Clock = raw1Clock = 0; // i clock RAW valgono solo per questa istruzione
                            
        decod = regName[id[0]] + " = " + sources;
        tabella.setRegister(row, POS_DEC, decod);
        tabella.setTip(decod, row, POS_DEC);
        tabella.setRegister(row, POS_ISS, iss);
        
        // Compares by reference; it holds only because iss is assigned the same "-" literal above.
        if(iss == "-"){
            iss = String.valueOf(istr);
            // in caso di iss uguale a - inserisco la nuova riga
            row = getRow(clock);
            row = getLocationIss(row);
            row = getLocationRet(row);
            tabella.setRegister(row, POS_ISS, iss);
            warWaw(row);
        }
        setCountClk(row);
        // prenoto il ret
        int finalPos = getPrintRet(row);
        
        printReg_W_R(row, finalPos);
        setRegArea();
		}catch(java.lang.ArrayIndexOutOfBoundsException e){
                        JOptionPane.showMessageDialog(null, "Impossibile completare la decodifica\n" +
			    		"dell'istruzione " + decod + ".\n"+
					"Spazio in tabella insufficente.",
					"Alert", JOptionPane.ERROR_MESSAGE);
			undo();
		}
	}
        public void setRegArea(){
            //Set the text area.
            panelC.resetRegArea();
            panelC.setRegArea("ISTRUZIONI ORIGINARIE\n"+
                            "_____________________\n\n");
            panelC.setRegArea(decArea);
        }


	/*
	 * il metodo si occupa di resettare le variabili e di reinizializzare gli array di stato
	 * locali alla classe
	*/
	public void setReset(){
                decArea = "";
		decod = "";
                iss = "";
                strOp = "";
		raw2Clock = raw1Clock = 0;
                clk2 = clk1 = 0;
                idS = 0;
                istr = 0;
		op = 0;
		row = -1;
		System.arraycopy(regNameFinal, 0, regName, 0, regNameFinal.length);
		initArray(rs);
		initArray(rl);
		initArray(regWR);
		initArray(id);
		initArray(clk);
                printClk();
		panelC.setReset();
		if(undoBool)
			tailStack = redo = 0;
                frame.setSave(false);
	}

        /*
         * abilita o disabilita le voci di menu in base ai valori in input
         */
        public void setVoceMenu(){
            if(tailStack == 0){
                frame.setUndo(false);
                frame.setSave(false);
            }else {
                frame.setUndo(true);
                frame.setSave(true);
            }
            if(tailStack == redo)
                frame.setRedo(false);
            else frame.setRedo(true);
        }

        /**
         * Moves every row from rw down by one and copies register read/write state from the row
         * above into the new row rw, so occupied ranges stay continuous.
         */
        public void shiftAll(int rw){
            String arrayAll[][] = new String[30][21];
            String locStr = "";
            //inizializzo arrayAll
            for(int i = 0; i < 30; i++)
                for(int j = 0; j < 21; j++)
                    arrayAll[i][j] = "";
            //salvo la tabella a partire da rw in un array
            for(int i = rw; i < 30; i++){
                for(int j = 0; j < 21; j++) {
                    locStr = tabella.getRegisterStr(i, j);
                    if(locStr != null){
                        // Content in the last row would be pushed out of the table, so the shift
                        // refuses and the out-of-space path runs.
                        if(i == 29 && j > 0)
                            throw new ArrayIndexOutOfBoundsException();
                        arrayAll[i][j] = locStr;
                    }
                }        
            }
            // resetto la tabella
            for(int i = rw; i < 28; i++)
                for(int j = 0; j < 21; j++)
                    tabella.setRegister(i+1, j, "");
            // traslo di una riga tutti gli elementi successivi
            for(int i = rw; i < 29; i++)
                for(int j = 0; j < 21; j++){
                    // scrivo la tabella
                    if(arrayAll[i][j] != "")
                        tabella.setRegister(i+1, j, arrayAll[i][j]);
                }
            // rw-1 is -1 when rw is 0, which throws here and is handled as out of space.
            for(int i = POS_RR; i < 21; i++){
                int upReg = tabella.getRegister(rw-1, i);
                int dwReg = tabella.getRegister(rw, i);
                if(upReg != 0 && dwReg == 0)
                    tabella.setRegister(rw, i, upReg);
            }

            // retBool is never set false, so the inserted row's instruction, decode, issue and
            // retire cells are always cleared.
            if(retBool){

                tabella.setRegister(rw, POS_ISTR, "");
                tabella.setRegister(rw, POS_DEC, "");
                tabella.setRegister(rw, POS_RET, "");
                tabella.setRegister(rw, POS_ISS, "");
                retBool = true;
            }
            
        }
	/*
	 * il metodo si occupa di memorizzare i parametri passati in ingresso in uno stack per consentire 
         * di fare il redo
	*/
	public void stack(String dest, String src1, String operator, String src2){
		stackA[tailStack] = dest;
		stackB[tailStack] = src1;
		stackC[tailStack] = operator;
		stackD[tailStack] = src2;
		tailStack++;
		if(redoBool)
			redo = tailStack;
		redoBool = true;
                setVoceMenu();
	}


	/*
	 * il metodo si occupa di prendere l'istruzione memorizzata nello stack, resettare lo scoreboard e 
         * rifare tutta la fase di decodifica dello stack iniziale eccetto l'ultima istruzione, andando a 
         * rimuoverla logicamente
	*/
	public void undo(){
            tabella.setReset();
            // Clears the renaming table as well, since replay renames the registers again from S1.
            panelC.table.resetTable();
            if(tailStack > -1){
                tailStack--;
                undoBool = false;
                setReset();
                for(int head = 0; head < tailStack; head++)
                        setDecod(stackA[head], stackB[head], stackC[head], stackD[head]);
                undoBool = true;
            }
            setVoceMenu();
	}
        public void warWaw(int rw){
            boolean renamingBool = true;
            // A pending write here means WAW, a pending read means WAR; either renames the
            // destination to a new S register, only once per call.
            int regRw = tabella.getRegister(rw, (POS_RW + id[0]));
            int regRr = tabella.getRegister(rw, (POS_RR + id[0]));
            String clkTmp = tabella.getRegisterStr(rw, POS_CLK);

            // rinomina scrittura perchè scritto durante la decodifica
            if(regRw != 0){
                idS++;
                regName[id[0]] = "S" + idS;
                panelC.table.myModel.setDoubleValueAt(regName[id[0]], clkTmp, id[0]+1);
                printWaw(id[0]);
                renamingBool = false;
            }
            // rinomina la scrittura perchè verrà combiata durante l'esecuzione
            // quella programmata perchè starà in attesa di un elaborazione
            // perchè si trova in lettura in una riga precendete
            if(regRr != 0){
                if(renamingBool){
                    idS++;
                    regName[id[0]] = "S" + idS;
                    panelC.table.myModel.setDoubleValueAt(regName[id[0]], clkTmp, id[0]+1);
                }
                printWar(id[0]);
            }
        }
}
