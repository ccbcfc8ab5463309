/*
 * Keeps two record stores: "counter" holds one int for the running total, and "pastrec" holds nine
 * ints for the best scores. Each record is the four bytes that DataOutputStream.writeInt produces.
 * The constructor opens or creates both stores and seeds any empty one, so the save and load
 * methods can address existing records by ID: 1 for the counter and 1 to 9 for the scores.
 * Failures are caught and dropped, so loads fall back to zeros.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class RecordStorage {
    /**
     * In-memory copy of the nine best scores, loaded at start when pastrec already holds records.
     */
    int[] scores = {0,0,0,0,0,0,0,0,0};

    private RecordStore counterStore;
    private RecordStore pastStore = null;

    RecordEnumeration counterRecords;
    RecordEnumeration pastRecords = null;

    public RecordStorage() {//初始化
        try {
            counterStore = RecordStore.openRecordStore( "counter", true );
            counterRecords = counterStore.enumerateRecords( null, null, true );
            // A new store gets its first record added here, and RMS numbers it 1, the ID that
            // loadCounter reads and saveCounter with op 1 overwrites.
            if ( !counterRecords.hasNextElement() ) {
        	saveCounter(0,0);
             }
            pastStore = RecordStore.openRecordStore( "pastrec", true );
            pastRecords = pastStore.enumerateRecords( null, null, true );
            if ( !pastRecords.hasNextElement() ) {    
		// Adds nine zero records with IDs 1 to 9, which saveScores later overwrites in place.
		resetPastRecords();		 	
	     }else{
             scores = loadScores();
             }
                  } catch ( Exception err ) {
    
              }
    }

    private void resetPastRecords(){
	try{
		for ( int i = 0; i < 9; i++ ) {
     		ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
      	    DataOutputStream outputStream =new DataOutputStream(byteOutputStream);
                    outputStream.writeInt(0);
        	 	
        	
                 
      		  byte[] recData = byteOutputStream.toByteArray();
        
                pastStore.addRecord(recData, 0, recData.length);
    	       
                byteOutputStream.close();
                outputStream.flush(); 

		}
    	} catch ( Exception err ) {
      
     		
    	}


    }
    public boolean hasScores(){
    	
	// Only the first score is checked; a zero there reads as no scores yet.
	if(scores[0] != 0) return true;
	else return false;
	
     }

    public void saveScores( int[] sco){//保存最佳分数
    
    try {
	 for ( int i = 0; i < 9; i++ ) {
      		ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
      	    DataOutputStream outputStream = new DataOutputStream(byteOutputStream);
                    outputStream.writeInt(sco[i]);
        	 	
        	
                 
      		  byte[] recData = byteOutputStream.toByteArray();
        
                // setRecord replaces an existing record, so this needs the nine records created at
                // setup, and sco must hold at least nine entries.
                pastStore.setRecord(i+1, recData, 0, recData.length);
    	       
                byteOutputStream.close();
                outputStream.flush();   
    			
	}
       } catch ( Exception err ) {
        
    	}

    }

    public int[] loadScores(){//读取最佳分数
      // Entries not read before a failure stay zero.
      int[] sco = {0,0,0,0,0,0,0,0,0};
     try{
	 for ( int i = 0; i < 9; i++ ) {
      	ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( pastStore.getRecord(i+1) );
      	DataInputStream  inputStream=new DataInputStream(byteArrayInputStream);
        		
        	sco[i]=inputStream.readInt();
        } 
    	} catch ( Exception err ) {
        
    	}
	return sco;
     }

    public void saveCounter(int cur,int op){//保存累计分数
    
    try {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
      	DataOutputStream outputStream = new DataOutputStream( byteOutputStream ); 
     		    outputStream.writeInt(cur);
        	
      	byte[] recData = byteOutputStream.toByteArray();
        
      	// op 0 appends the first record and op 1 overwrites record 1; any other value stores
      	// nothing.
      	switch (op){
      	  case 0: counterStore.addRecord( recData, 0, recData.length );break; 
      	  case 1: counterStore.setRecord( 1, recData, 0, recData.length );break;
      	}
    	
                byteOutputStream.close();
                outputStream.flush();
        
    	} catch ( Exception err ) {
      		
      
     		
    	}
       

    }

    public int loadCounter(){//读取累计分数
      int count = 0;
 try{
      	ByteArrayInputStream byteArrayInputStream =
      new ByteArrayInputStream( counterStore.getRecord(1) );
         
      	DataInputStream  inputStream=new DataInputStream(byteArrayInputStream);
        		
        	count = inputStream.readInt();
     		
     		
         
    	} catch ( Exception err ) {
        
    	}
	// Returns 0 when record 1 cannot be read.
	return count;
     }

    public void closeStores(){
 	try{
     	   counterStore.closeRecordStore();
	   pastStore.closeRecordStore();
      }catch(Exception err){
        
     }
    }




}
