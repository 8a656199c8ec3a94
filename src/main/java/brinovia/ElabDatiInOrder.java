package brinovia;

import javax.swing.JOptionPane;

/**
 * Builds the in-order scoreboard: each decoded instruction takes the first clock with a free
 * decode slot, issues there unless a register conflict forces it after the last retire, and
 * retires op cycles later.
 */
class ElabDatiInOrder {
	private ScoreboardPanel tabella;
	private InDocumentPanel panelC;
        private InOrderFrame frame;
	private int row;
	private int rowRet;
	private String decod;
	private int op;
	private int freeClk;
	private int retTailClk;
	private int istr;
        private String istrStr;

	/**
	 * Four parallel arrays keep each instruction's operands so undo can replay them; 30 entries,
	 * so a 31st stacked instruction throws out of bounds.
	 */
	private String[] stackA;
	private String[] stackB;	
	private String[] stackC;
	private String[] stackD;
	/**
	 * redo is the stack height reachable by redo; it only moves past tailStack when a new
	 * instruction is stacked with redoBool still true.
	 */
	private int redo;
	private int tailStack;
	private boolean redoBool;
	private boolean undoBool;

	private String[] regName = {"R0", "R1", "R2",
				    	    "R3", "R4", "R5",
					            "R6", "R7"};
	private int[] id;
	private int[] rs;
	private int[] rl;
	private int[] clk;
	private int[] freeRet;
	private String strOp;
	
	/**
	 * Column layout: 0 clock, 1 instruction number, 2 decoded text, 3 issue, 4 retire, 5..12 read
	 * counts for R0..R7, 13..20 write flags for R0..R7.
	 */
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
	public ElabDatiInOrder(ScoreboardPanel scoreboard, InDocumentPanel panel, InOrderFrame frameWindow){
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
                frame.setUndo(false);
                frame.setRedo(false);
		id = new int[3];
		// Both arrays are indexed by register number and hold the number of the last instruction
		// that wrote or read it, used only in messages.
		rs = new int[8]; // registro in scrittura
		rl = new int[8]; // registro in lettura
		// Counts decoded instructions per clock, index clock-1; 2 means the clock is full and 3 is
		// written to mark earlier clocks as closed.
		clk = new int[20];
		freeRet = new int[20];
		POS_CLK = 0;
		POS_RET = 4;
		POS_ISTR = 1;
		POS_DEC = 2;
		POS_RW = 13;
		POS_ISS = 3;
		POS_RR = 5;

                setReset();
	}


	/*
	 * il metodo restituisce il primo ciclo di clock con meno di due istruzioni decodificate
	*/
	public int getClk(){
                int x = -1;
		for(int i = 0; i < 15; i++)
			if(clk[i] < 2){
                                x = i;
                                i = 15;
                        }
                return x + 1;
	}

	/*
	 * il metodo restituisce la prima riga della tabella con il clock indicato
	*/
        public int getRow(int clk){
                int rw = 29;
		for(int i = 0; i < 30; i++)
				if(tabella.getRegister(i, POS_CLK) == clk){
                                        rw = i;
					i=30;
                                }
                return rw;
	}

	/*
	 * il metodo si occupa di stampare i valori presi dallo stack
	*/
	public String getStack(int i){
		// Entries above tailStack are kept for redo but not shown, so only undone-free
		// instructions are listed.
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

	/*
	 * il metodo si occupa di aggiungere la stringa di errore alla JText nel pannello fornito all'atto
	 * della costruzione dell'oggetto
	*/
	public void print(int dip){
		// dip is the operand slot: 0 is the destination (WAW), 1 and 2 are sources (RAW); id[dip]
		// turns it into the register number.
		switch(dip){
			case 0: 
				panelC.showMessage(istrStr + "- dipendenza WAW (Write After Write):\n" +
						"   tentativo di scrivere sul registro " + id[dip] + " la cui scrittura da parte dell'istruzione " +
						rs[id[dip]] + " non è ancora terminata;");
				break;
			case 1: 
			case 2: 
				panelC.showMessage(istrStr + "- dipendenza RAW (Read After Write):\n" +
						"   tentativo di leggere il registo " + id[dip] + " la cui scrittura da parte dell'istruzione " +
						rs[id[dip]] + " non è ancora terminata;");
				break;
		}
	}

        /**
         * Labels rows two at a time with increasing clocks from rw to the end, e.g. rw=4, cl=3
         * gives rows 4,5 clock 3 and rows 6,7 clock 4.
         */
        public void printClk(int rw, int cl){
                int ciclo = cl;
                for(int i = rw; i < 30; i+=2){
                        for(int j = 0; j < 2; j++)
                                tabella.setRegister((i+j), POS_CLK, ciclo);
                        ciclo++;
                }
	}

	/*
	 * il metodo si occupa di scrivere il RET dell'istruzione corrente nella tabella
	*/
	public void printRet(){
                // Retires stay in order: an instruction retires at freeClk+op, but never before
                // the previous retire clock.
                if(retTailClk < (op + freeClk)){
                        retTailClk = op + freeClk;
                }
		// freeRet counts retires already placed in that clock, so the second retire of a clock
		// goes on the row after the first.
		rowRet = getRow(retTailClk) + freeRet[retTailClk];
                
                // se abbiamo trovato il clk di scrittura ancora libero, allora costruiamo quelle celle
                if(tabella.getRegister(rowRet, POS_CLK) != retTailClk)
                        printClk(rowRet, retTailClk);

                tabella.setRegister(rowRet, POS_RET, istr);
                freeRet[retTailClk]++;
                // Once a clock holds a retire, no further instruction may be decoded in the clock
                // before it.
                clk[retTailClk-1] = 2;
	}
        

	public void printWar(int dip){
		panelC.showMessage(istrStr + "- dipendenza WAR (Write After Read):\n" +
				"   tentativo di scrivere sul registro " + id[dip] + " la cui lettura da parte dell'istruzione " +
				rl[id[dip]] + " non è ancora terminata;");
	}


	/**
	 * Replays the next stacked instruction; redoBool=false stops stack() from shrinking redo back
	 * to the new height.
	 */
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


	/*
	 * il metodo si occupa di parsificare la decodificare la stringa di istruzione
	*/
	public void setDecod(String dest, String src1, String operator, String src2){
		// During undo's replay undoBool is false, so the replayed instructions are not pushed a
		// second time.
		if(undoBool)
				stack(dest, src1, operator, src2);

		strOp = operator;
		String[] regArgs = {dest, src1, src2};

		// An operand name that is not R0..R7 leaves id[i] holding the previous instruction's
		// register.
		for(int i = 0; i < 3; i++)
			for(int j = 0; j < 8; j++)
				if((regArgs[i]).equals(regName[j]))
					id[i] = j;

		// Multiplication and division take 3 cycles, every other operator 2.
		if(!operator.equals("*") && !operator.equals("/"))
			op = 2;
		else op = 3;
		decod = dest + " = " + src1 + operator + src2; // per il messaggio d'errore, finché non è decodificata

                try{
                    freeClk = getClk();
		    // Second instruction in a clock goes on the row below the first.
		    row = getRow(freeClk) + clk[freeClk-1];
                    // incremento il contatore delle istruzioni decodificate nel clock
                    clk[freeClk-1]++;
                    istr++;
                    tabella.setRegister(row, POS_ISTR, istr);
                    
                    decod = regName[id[0]] + " = " + regName[id[1]] + 
                                    strOp + regName[id[2]];
                    tabella.setRegister(row, POS_DEC, decod);
                    tabella.setTip(decod, row, POS_DEC);

                boolean dipBool = false;
                boolean warBool = true;
                istrStr = "\n- Istruzione " + istr + ":\n";
                    // setto le dipendenze WAW e RAW
		for(int i = 0; i < 3; i++){
			// A nonzero write flag for any operand register in the decode row is a WAW (slot 0) or
			// RAW (slots 1, 2) conflict.
			if(tabella.getRegister(row, (POS_RW + id[i])) != 0){
				print(i);
				dipBool = true;
                                istrStr = "\n";
			}
                                // WAR: il registro destinazione è ancora in lettura
                        if(warBool && tabella.getRegister(row, POS_RR + id[0]) != 0){
                                warBool = false;
                            	printWar(i);
                            	dipBool = true;
                                istrStr = "\n";
                            }
		} 

		if(dipBool){ 
			panelC.showMessage("\n");
			tabella.setRegister(row, POS_ISS, "-");
		} else tabella.setRegister(row, POS_ISS, istr);

		// A conflicting instruction issues on the first row of the clock after the latest retire,
		// and all earlier clocks are closed to new decodes.
		if(dipBool){
			rowRet = getRow(retTailClk+1);
			tabella.setRegister(rowRet, POS_ISS, istr);
			row = rowRet;
                        // prendo l'effetivo valore della riga nella tabella
                        // di retTailClk
                        freeClk = tabella.getRegister(rowRet, POS_CLK);
                        for(int k = 0; k < freeClk-1; k++)
                            // indico che non ci sono ret prenotati per i clk prima
                            // del ret
                            clk[k] = 3;
                        // prenoto il ret
                        clk[retTailClk]++;
                        printRet();
		} else {
                    printRet();
                }

		// Marks the destination as being written and each source as read on every row from issue
		// up to, not including, the retire row.
		for(int r = row; r < rowRet; r++){
                        // setto RW
			tabella.setRegister(r,(POS_RW + id[0]), 1);
                        int reads = tabella.getRegister(r, (POS_RR + id[1]));
			tabella.setRegister(r,(POS_RR + id[1]), (reads+1));
                        reads = tabella.getRegister(r, (POS_RR + id[2]));
			tabella.setRegister(r,(POS_RR + id[2]), (reads+1));
		}
		rs[id[0]] = rl[id[1]] = rl[id[2]] = istr;
                }catch(java.lang.ArrayIndexOutOfBoundsException e){
                        JOptionPane.showMessageDialog(null, "Impossibile completare la decodifica\n"
                            + "dell'istruzione " + decod + ".\n"+
                            "Spazio in tabella insufficente.",
                            "Alert", JOptionPane.ERROR_MESSAGE);
                            undo();
                }
	}


	/*
	 * il metodo si occupa di resettare le variabili e di reinizializzare gli array di stato
	 * locali alla classe
	*/
	public void setReset(){
		strOp = "";
		row = rowRet = 0;
                istr = 0;
		op = 0;
                freeClk = 1;
                retTailClk = 0;
                // Rows are relabelled before the counters are cleared so clock numbering restarts
                // at 1, two rows per clock.
                printClk(0, freeClk);
		initArray(rs);
		initArray(rl);
		initArray(clk);
		initArray(freeRet);
                frame.setSave(false);
		panelC.setReset();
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
            // tailStack is never below 0 here after a reset, so this branch always runs; with an
            // empty stack tailStack becomes -1.
            if(tailStack > -1){
                tailStack--;
                undoBool = false;
                setReset();
                // Replays every remaining stacked instruction from a cleared table, so the state
                // matches having decoded them from scratch.
                for(int head = 0; head < tailStack; head++)
                        setDecod(stackA[head],
                                                stackB[head],
                                                stackC[head],
                                                stackD[head]);
                undoBool = true; 
            }
            setVoceMenu();
	}

}
