import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

final class GameScreen extends GameCanvas implements Runnable {
   
	 // -- Game Board --
	int             map[][];
	 // -- Game Objects --
	private Train[]       actors;  
	private ScoreRecord[] markers;               
	
	// -- Working Variables ...
	static int      row,col,currentNode,score,tick,branch,menuIndex,volume=100,chasing,coinCount;
	
	int[]             scores;
	Image             bellImages[];
	
	/**
	 * Direction 0 scans up, 2 down, 4 left and 6 right, looking at no more than four cells,
	 * starting with the tile itself. A break records the stopping cell in tileRow or tileCol. If
	 * no cell stops the scan, the start cell is used. chasing ends as 1 only when the stop came
	 * from the second group of values.
	 */
	public final void scanDirection(int direction, int tileRow, int tileCol)
	{
		 
		switch (direction) {		    	
		   case 0:
			   for (row=0;row<4;++row) { 
		        	if (map[tileRow-row][tileCol]==2||(map[tileRow-row][tileCol]==14&&((tileRow-row)>=0))) {
		    	       	chasing=0;
		       		}
		    	   else if (map[tileRow-row][tileCol]==10&&((tileRow-row)>=0)||(map[tileRow-row][tileCol]==7)||(map[tileRow-row][tileCol]==9)) {
		    		   chasing =1;
		    	   	   tileRow -=row;
		    	       break;
		        	}
		       		else if (map[tileRow-row][tileCol]==3||map[tileRow-row][tileCol]==6||((map[tileRow-row][tileCol]==99&&((tileRow-row)>=0)))||(map[tileRow-row][tileCol]==11)||(map[tileRow-row][tileCol]==12))
		       		{
		       			chasing =0;
		       		    tileRow -=row;
		       		    break;
		       		}
		   		 }
		   	break;
		   case 2:
			   for (row=0;row<4;++row) { 
				   if (map[tileRow+row][tileCol]==2||(map[tileRow+row][tileCol]==14&&((tileRow+row)<11))) 
					   chasing=0;
				   else if (((map[tileRow+row][tileCol]==8)||(map[tileRow+row][tileCol]==9)||(((map[tileRow+row][tileCol]==10)&&((tileRow+row)<11))))) {
					   chasing =1;
	    			   tileRow +=row;
	       			   break;
					   }
				   else if (((map[tileRow+row][tileCol]==4)||(map[tileRow+row][tileCol]==5)||((map[tileRow+row][tileCol]==99)&&((tileRow+row)<11))||(map[tileRow+row][tileCol]==11)||(map[tileRow+row][tileCol]==12))) 
				   {
					   chasing =0;
	    			   tileRow +=row;
	       			   break;
	       			}
				}
		   	   break;
		   case 4:
			   for (row=0;row<4;++row) { 
				   if (map[tileRow][tileCol-row]==1||map[tileRow][tileCol-row]==13||(map[tileRow][tileCol-row]==15&&(tileCol-row)>=0)) 
					   chasing = 0;
				   else if (((map[tileRow][tileCol-row]==7)||(map[tileRow][tileCol-row]==8)||(((map[tileRow][tileCol-row]==9)&&((tileCol-row)>=0))))) {
					   chasing =1;
	    			   tileCol -=row;
	       			   break;
					   }
				   else if (((map[tileRow][tileCol-row]==5)||(map[tileRow][tileCol-row]==6)||((map[tileRow][tileCol-row]==99)&&((tileCol-row)>=0))||(map[tileRow][tileCol-row]==11)||(map[tileRow][tileCol-row]==12))) 
					   {
						   chasing =0;
		    			   tileCol -=row;
		       			   break;
		       		 	}
				   }
		   	   	  break;
		   case 6:
			   for (row=0;row<4;++row) { 
				   if (map[tileRow][tileCol+row]==1||map[tileRow][tileCol+row]==13||(map[tileRow][tileCol+row]==15&&((tileCol+row)<10))) 
					   chasing =0;
				   else if (((map[tileRow][tileCol+row]==7)||(map[tileRow][tileCol+row]==8)||(((map[tileRow][tileCol+row]==10)&&((tileCol+row)<10))))) {
					   chasing =1;
						tileCol +=row;
	   					break;
						}
				   else if (((map[tileRow][tileCol+row]==3)||(map[tileRow][tileCol+row]==4)||((map[tileRow][tileCol+row]==99)&&((tileCol+row)<10))||(map[tileRow][tileCol+row]==11)||(map[tileRow][tileCol+row]==12))) 
						{
							chasing =0;
		    				 tileCol +=row;
		       				 break;
		       		    }
				   }
			  break; 
		}
		// clear the marker lying on the cell where the scan stopped
		currentNode=0;
		// The search bound is read from markers[10].sixth, and only the first marker found at the
		// cell is cleared.
		while (currentNode<markers[10].sixth)
		   {
			 if (markers[currentNode].third==tileCol&&markers[currentNode].fourth==tileRow)
			 { 
				markers[currentNode].fifth=0;
		        break;		 
			 }
			++currentNode;
		  }
		}
	 	
	 /**
	  * This is an open interval: with target 10 and threshold 3, values 8 to 12 pass, while 7 and
	  * 13 do not.
	  */
	 private boolean inRange(int target, int value, int threshold)
	 {
 		if (target-threshold<value&&value<((target+threshold)))
 			 return true;
 		 else
 			 return false;
 	}
	 
	int randomToggle;
	private Random random;
	 
	/**
	 * If both bounds are zero, it returns 0. With min >= 0 it redraws until the result is at least
	 * min, giving min to max-1 (min 2 and max 5 give 2 to 4), so max must exceed min. With a
	 * negative min, successive calls alternate between 0 to max-1 and -(|min|-1) to 0.
	 */
	private int nextRandom(int min, int max)
	{
		int result = 0;

		if (min == 0 && max == 0) return result;

		if (min >= 0)
		{
			while ((result = (random.nextInt() >>> 1) % max) <= (min-1)) ;
		}
		else
		{
			if (randomToggle == 0)
			{
				result = (random.nextInt() >>> 1) % max;
				randomToggle = 1;
			}
			else
			{		
				result = -((random.nextInt() >>> 1) % min);
				randomToggle = 0;
			}	
		}

		return result;
	}
	int dragX = 0;
	
	 /**
	  * For min >= 0 the result lies in min to max-1 (2 and 6 give 2 to 5). With max 0 it lies in
	  * -(|min|-1) to 0. With both negative it lies in min+1 to max (-10 and -3 give -9 to -3).
	  */
	 final int randomRange(int min,int max)
	   {
	         if (min == 0) 
	        	 return (short)Math.abs((random.nextInt()% (max)));
	  
	         if (max == 0) 
	        	 return -Math.abs(random.nextInt()% (min)) ;
	  
	         if (max < 0) 
	        	 return ((-Math.abs(random.nextInt()% (min-max)))+max);
	  
	         return((Math.abs(random.nextInt()% (max-min)))+ min);
	   }
	 
	 //options
	   boolean firstRun;
	   static int muted;
	   static int bonusCount;
	   boolean paused=false;
	   boolean running = false;
	   Graphics screenGraphics;
	   RecordStore recordStore = null;
	   static int changed,level;
	   	/**
	   	 * Record 1 holds three ints, muted, volume and bonusCount, and loadOptions reads them in
	   	 * the same order. Errors are printed and otherwise ignored.
	   	 */
	   	public final void saveOptions(){
			try{
			  recordStore = RecordStore.openRecordStore("RMOption",true);
			  ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
			  DataOutputStream      dataOutS    = new DataOutputStream(byteArrayOS);
			   dataOutS.writeInt(muted);
			   dataOutS.writeInt(volume);
			   dataOutS.writeInt(bonusCount);
			  byte[] byteArray = byteArrayOS.toByteArray();
			  if(recordStore.getNumRecords() == 0){
			   recordStore.addRecord(byteArray,0,byteArray.length);
			  }else{
			   recordStore.setRecord(1,byteArray,0,byteArray.length);
			  }
			  dataOutS.close();
			 }catch(Exception e){
			  e.printStackTrace();
			 }finally{
			  try{
			   if(recordStore != null) recordStore.closeRecordStore();
			  }catch(Exception e){
			   e.printStackTrace();
			  }
			 }			
		 }	
		public final void loadOptions(){
			try{
		      recordStore = RecordStore.openRecordStore("RMOption",true);
		      if(recordStore.getNumRecords() != 0){
		       byte[] byteArray = recordStore.getRecord(1);
		       ByteArrayInputStream byteArrayIS = new ByteArrayInputStream(byteArray);
		       DataInputStream      dataInpS    =  new DataInputStream(byteArrayIS);
		       muted=dataInpS.readInt();
		       volume=dataInpS.readInt();
		       bonusCount=dataInpS.readInt();
		       dataInpS.close();
		      }else{
		    	// These defaults apply when no record exists yet; volume matches the field's
		    	// initial value of 100.
		    	muted=0;
		    	volume=100;
		    	bonusCount=0;
		      }			
   		  }catch(Exception e){
			  e.printStackTrace();
		  }finally{
			 try{
			   if(recordStore != null) recordStore.closeRecordStore();
			  }catch(Exception e){
			   e.printStackTrace();
			 }
		}
	}		 
	  public final void sortScores()
	   {
	     int temp=0;
	     // The array needs at least six slots. The current score goes into slot 5, then the
	     // exchange sort orders all six in descending order, so the lowest ends up in slot 5.
	     // Example: 50, 40, 30, 20, 10 with score 35 gives 50, 40, 35, 30, 20, 10.
	     this.scores[5]=score;
	     // row and col are static fields also used by scanDirection, so neither method may run
	     // while the other is looping.
	     for (row=0; row<5;++row)
	      { 
	    	for(col = row+1; col<6; ++col)
	        	   {
	                  if(this.scores[row] < this.scores[col])
	                    {
	                     temp = this.scores[col]; 
	                    this.scores[col]=this.scores[row]; 
	                    this.scores[row]= temp;  
	                    }
	                   }
	          }
	     }
	  public final void rotatePiece(int piece){
	    	
		   // For piece types 7 to 10 with chasing set, seventh cycles through three values: type 7
		   // goes 1, 3, 6; type 8 goes 4, 5, 1; type 9 goes 5, 2, 6; type 10 goes 3, 4, 2. Any
		   // other value restarts the cycle. changed is set for these types even when chasing is
		   // 0.
		   switch(this.markers[piece].sixth){
	            case 7  :
	         	   if(chasing == 1){
	         		 if(this.markers[piece].seventh == 1) this.markers[piece].seventh = 3;
	         		 else if(this.markers[piece].seventh == 3) this.markers[piece].seventh = 6;
	         		 else this.markers[piece].seventh = 1;
                     }
	        	changed = 1;
	            break;
	            case 8  :
	         	   if(chasing == 1){
	         		    if(this.markers[piece].seventh == 4) this.markers[piece].seventh = 5;
	         		    else if(this.markers[piece].seventh == 5) this.markers[piece].seventh = 1;
	         		    else this.markers[piece].seventh = 4;
                     }
	        	changed = 1;
	            break;
	            case 9 :
	         	   if(chasing == 1){
	         		    if(this.markers[piece].seventh == 5) this.markers[piece].seventh = 2;
	         		    else if(this.markers[piece].seventh == 2) this.markers[piece].seventh = 6;
	         		    else this.markers[piece].seventh = 5;
                     }
	        	changed = 1;
	            break;
	            case 10 :   { 
	         	   if(chasing == 1){
	         		    if(this.markers[piece].seventh == 3) this.markers[piece].seventh = 4;
                    		else if(this.markers[piece].seventh == 4) this.markers[piece].seventh = 2;
	         		    else this.markers[piece].seventh = 3;
	                     }
	        	changed = 1;
	          }
	          break;	            
		        }
	   }	    
	  public final void drawTile(Graphics g,int x,int y,int width,int height,int coinDraw)
	    {	    	
		 // A value of 0 draws a framed gold tile and 1 a grey-framed white tile; any other value
		 // draws nothing.
		 switch(coinDraw){
	     case 0 :
	    	  g.setColor(109,36,0);
      	      g.fillRect(x-1,y-1, width+2,height+2);  
      	      g.fillRect(x,y, width,height);  
              g.setColor(255,219,85);
              g.fillRect(x+3,y+3, width-6,height-6); 
              g.setColor(255,219,0);
              g.drawRect(x+1,y+1,width-3,height-3);  
              break;
	     case 1 :
              g.setColor(182,182,171);
              g.fillRect(x,y,width,height);
              g.setColor(255,255,255);
              g.fillRect(x+3,y+3,width-6,height-6);                  
              g.setColor(255,255,255);
              g.drawRect(x+1,y+1,width-3,height-3);                  
  	          break;    	  
	     }
	  }
	    
	   public final void saveProgress()
	   {
		  // Actor fields are set from branch before writing, so for branches 0 to 2 the record
		  // always holds that branch's fixed state and heading.
		  switch(branch)
	        {
		       case 0 : 
		    	    this.actors[0].state = 2;   
		    	    this.actors[0].heading = 1; 
		    	    this.actors[1].state = 5;   
		       break; 
		       case 1 :  
		    	    this.actors[0].state = 3;  
		       	    this.actors[0].heading = 2;    
		     	    this.actors[1].state = 5;   
		           break;
		       case 2 :
		    	    this.actors[0].state = 5;  
		    	    this.actors[0].heading = 3; 
		    	   	this.actors[1].state = 5;   
		           break;
	        }
		    try{
			  this.recordStore = RecordStore.openRecordStore("RailData",true);
			  ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
			  DataOutputStream      dataOutS    = new DataOutputStream(byteArrayOS);
			  dataOutS.writeInt(this.scores[0]);
			  dataOutS.writeInt(this.scores[1]);
			  dataOutS.writeInt(this.scores[2]);
			  dataOutS.writeInt(this.scores[3]);
			  dataOutS.writeInt(this.scores[4]);
			  dataOutS.writeInt(score);
			  dataOutS.writeInt(this.actors[0].state);
			  dataOutS.writeInt(this.actors[0].heading);
			  dataOutS.writeInt(this.actors[1].state);
			  dataOutS.writeInt(level);
			  dataOutS.writeInt(coinCount);
			  dataOutS.writeInt(branch);
			  dataOutS.writeInt(this.dragX);
		    
			  byte[] byteArray = byteArrayOS.toByteArray();
			  // Progress lives in record 1 alone: the first save adds it and later saves overwrite
			  // it.
			  if(this.recordStore.getNumRecords() == 0){
			   this.recordStore.addRecord(byteArray,0,byteArray.length);
			  }
			  else{
			   this.recordStore.setRecord(1,byteArray,0,byteArray.length);
			  }
			  dataOutS.close();
			}
		  catch(Exception e){
			  e.printStackTrace();
			}
		    finally{
		    	try{
			   if(this.recordStore != null) this.recordStore.closeRecordStore();
			  }
		    	catch(Exception e){
			   e.printStackTrace();
			  }
			 }
		    // This is set even when the write threw, since the exception is only printed.
		    this.firstRun = true;   
		}
		
	    public final void loadProgress(){
			try{
		      this.recordStore = RecordStore.openRecordStore("RailData",true);
		      if(this.recordStore.getNumRecords() != 0){
		       byte[] byteArray = this.recordStore.getRecord(1);
		       ByteArrayInputStream byteArrayIS = new ByteArrayInputStream(byteArray);
		       DataInputStream      dataInpS    =  new DataInputStream(byteArrayIS);
		       // Reads the thirteen ints in exactly the order saveProgress writes them, so a
		       // layout change in one must be mirrored in the other.
		       this.scores[0] = dataInpS.readInt();
		       this.scores[1] = dataInpS.readInt();
		       this.scores[2] = dataInpS.readInt();
		       this.scores[3] = dataInpS.readInt();
		       this.scores[4] = dataInpS.readInt();
		       score=dataInpS.readInt();  
		       this.actors[0].state= dataInpS.readInt();               
		       this.actors[0].heading=dataInpS.readInt();
		       this.actors[1].state = dataInpS.readInt();                
		       level = dataInpS.readInt();                 
		       coinCount= dataInpS.readInt();                 
		       branch= dataInpS.readInt();                      	
		       dragX= dataInpS.readInt();      		         
		       // firstRun becomes true only after a full read. With no record it becomes false,
		       // and on an exception it keeps its previous value.
		       this.firstRun = true;
		       byteArrayIS.close();
		     }	
		     else{
		        this.firstRun = false;
		      }	    			       			        
		   }
		catch(Exception e){
				e.printStackTrace();
				}
				finally{
			       try{
				        if(this.recordStore != null) this.recordStore.closeRecordStore();
				   }
				  catch(Exception e){
				       e.printStackTrace();
				       }
				  }

      // Whatever state and heading were just read, branches 0 to 2 overwrite them with fixed
      // values. This table must match the one in saveProgress, and any other branch value keeps
      // what was loaded.
      switch(branch)
       {
	       case 0 : 
	       this.actors[0].state = 2;  
	       this.actors[0].heading = 1; 
	       this.actors[1].state = 5;  
	       break;
	       case 1 :  
	       this.actors[0].state = 3;    
	       this.actors[0].heading = 2;   
	       this.actors[1].state = 5;   
	       break;
	       case 2 :
	       this.actors[0].state = 5;  
	       this.actors[0].heading = 3; 
	       this.actors[1].state = 5;   
	       break;
       }
 
	 }   		    
}
