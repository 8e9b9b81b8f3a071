/*
 * Runs a two-screen canvas that collects a first name, a last name and a birth date, turns them
 * into an index from 0 to 19, and shows the matching image and wrapped prediction text, with up to
 * two banner ads at the top and bottom. Key presses move selectedField across the three inputs and
 * the done button, or onto an ad. The fire key then opens an ad URL, opens a Form to edit the
 * chosen input, or runs computeResult. The Form's Ok and Back commands return to this canvas,
 * where paint redraws from the shared fields, while a Timer repaints on a schedule and
 * onAdsReceived fills static ad slots shared by every instance.
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;

public final class LoveAnalyzerCanvas extends Canvas implements AdListener,CommandListener,ItemCommandListener {

   
	/**
	 * The three inputs start empty so paint shows placeholders, and computeResult rejects any
	 * shorter than 3 characters. dob holds the day/month/year text built in commandAction, while
	 * birthYear and birthDay keep the numeric parts used in the score.
	 */
	private String firstName="";
	private String lastName="";
	private String dob="";
	/**
	 * Static, so it is the last Form built by keyPressed for any instance; showAlert returns to it
	 * after an empty-input alert.
	 */
	private  static Form form;
	private Command okCommand;
	private Command backCommand;
	private TextField nameField;
	private DateField dobField;
	/**
	 * screen 0 is the input screen and 1 the result screen. selectedField runs from -1 (top ad
	 * reached from the first input) to 3 (the done button), and on the result screen 2 goes with
	 * bottom-ad focus.
	 */
	private int screen=0;
	private int selectedField =0;
	/**
	 * Static and set by the constructor; showAlert and the ad click handlers read it, so a canvas
	 * must be constructed before they run.
	 */
	private static MainMidlet midlet;
	private int layoutRects[][] = new int[3][4];
	private int lastAction = 0;
	 private Image background;
	 
	
	 private Image fieldImage;
	private Image doneImage;
	private Font font;
	private Timer timer;
	private int width ;
	private int height ;
	
	
	private boolean topAdFocused;
	private boolean bottomAdFocused; 
	/**
	 * Static, so a newly built canvas shows ads already received; a null image hides that slot and
	 * blocks its focus and clicks.
	 */
	private static Image topAdImage;
	private static Image bottomAdImage;
	private static String topAdUrl = "";
	private static String  bottomAdUrl = "";
	
	 private Command bottomAdClick = new Command("Click",Command.OK,2);
	 private Command topAdClick = new Command("Click",Command.OK,2);
	 private ImageItem topAdItem;
	 private ImageItem bottomAdItem;
	 private int score,birthYear,birthDay;
	 private Image resultImage;
	 private String[] resultLines;
	 private AdManager adManager = null ;
	 /**
	  * Flipped by paint so the selection frame shows only on alternate repaints.
	  */
	 private boolean highlightDrawn =true; 
	 /**
	  * Counts calls to onAdsReceived; its parity picks which slot the next ad fills.
	  */
	 private int adsReceivedCount = 0;

	 
	 
    public LoveAnalyzerCanvas(final MainMidlet midlet) {
    	
    	setFullScreenMode(true);
    	
    	// the new midlet is passed here: the static one is not set yet on the first construction
    	adManager = new AdManager(midlet,5,240,320,"LoveAnalyzer",LoveAnalyzerCanvas.this);
		
		 
		// Size is read once here and sizeChanged does nothing, so the layout keeps these values if
		// the canvas is resized later.
		width = getWidth();
		height = getHeight();

		this.midlet = midlet;
		

		
		
		layoutRects[0][0] = 29;
		layoutRects[0][1] = 127;
		layoutRects[0][2] = 112;
		layoutRects[0][3] = 25;

		
		layoutRects[1][0] = 29;
		layoutRects[1][1] = 159;
		layoutRects[1][2] = 112;
		layoutRects[1][3] = 25;
		
		
		
		
		
		layoutRects[2][0] = 69;
		layoutRects[2][1] = 175;
		layoutRects[2][2] = 31;
		layoutRects[2][3] = 29;
		

		
		
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);

		// If an image fails to load, the exception is ignored and that image and any after it stay
		// null.
		try {
			 background = Image.createImage( "/background.png");
			fieldImage =  Image.createImage( "/enter-your-name.png");
			
			doneImage =  Image.createImage( "/done.png");
		} catch (Exception e) {

		}
	// Placeholder items; keyPressed replaces them with items holding the ad images each time it
	// builds a Form.
	topAdItem = new ImageItem("", null, Item.LAYOUT_RIGHT, "");
	bottomAdItem = new ImageItem("", null, Item.LAYOUT_RIGHT, "");
        

		// Ads are requested here and by a separate AdFetchTask thread, and only then does the
		// repaint timer start.
		adManager.loadAds();
		 new Thread(new AdFetchTask(this)).start();
		 createTimer();

    }
   protected void sizeChanged(int w, int h)
    {

    }
    
  
    
 /**
  * The null check keeps repeat calls from starting a second Timer; the task runs at once and then
  * every 250 ms.
  */
 private void createTimer(){
      if (timer == null) {
    	  timer = new Timer();
          timer.schedule(new RefreshTask(this), 0, 250);
     }
  }   
    
    
    protected void paint(Graphics g) {

    
    	// On the input screen each field image is drawn centred, with either its placeholder or
    	// the entered text 5 pixels below the image top.
    	g.setFont(font);
    	if(screen==0){
    	
    		 g.setColor(255,181,208);
             g.fillRect(0, 0, getWidth(), getHeight());

					g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);

					int x=width/2;
					int y=114;
					
					g.drawImage(fieldImage,x, y, Graphics.TOP | Graphics.HCENTER);
					if(firstName.length()==0){
					g.setColor(0xffffff);
					g.drawString("Enter First Name",x, y+5, Graphics.TOP | Graphics.HCENTER);
					}else{
					g.setColor(0xffffff);
					g.drawString(firstName,x, y+5, Graphics.TOP | Graphics.HCENTER);
					}
					
					 y=152;
					g.drawImage(fieldImage,x, y, Graphics.TOP | Graphics.HCENTER);
					if(lastName.length()==0){
						g.setColor(0xffffff);
						g.drawString("Enter Last Name",x, y+5, Graphics.TOP | Graphics.HCENTER);
					}else{
						g.setColor(0xffffff);
						g.drawString(lastName,x, y+5, Graphics.TOP | Graphics.HCENTER);
					}
						
				
				
					 y=190;
					g.drawImage(fieldImage,x, y, Graphics.TOP | Graphics.HCENTER);
					if(dob.length()==0){
						g.setColor(0xffffff);
						g.drawString("Enter DOB",x, y+5, Graphics.TOP | Graphics.HCENTER);
						}else{
						g.setColor(0xffffff);
						g.drawString(dob,x, y+5, Graphics.TOP | Graphics.HCENTER);
						}
					
					
					g.drawImage(doneImage, x, 230,Graphics.TOP | Graphics.HCENTER);
					
    	            g.setColor(0xffffff);
					// the selection frame blinks: drawn on every other repaint
					if(highlightDrawn && !topAdFocused && !bottomAdFocused ){
						 // The frames are fixed pixel rectangles just around the field images at y
						 // 114, 152 and 190 and the done image at y 230.
						 if(selectedField==0){
	                       	 g.drawRect(32, 112, 174, 34); 				  	       			   
	                  	          }
	                  	     if(selectedField==1){
	                  	  	   g.drawRect(32, 150, 174, 34); 				  	       			   
	                       	 }
	    				     if(selectedField==2){
	    				  	   g.drawRect(32, 188, 174, 34); 				  	       			   
	    				     }
						  if(selectedField==3){
								  g.drawRect(x-60, 225, 122, 37);
							  }
						 highlightDrawn = !highlightDrawn;  
					}else if( !highlightDrawn){
				    	highlightDrawn = !highlightDrawn; 
					}
					
    					}/*for result canvas*/else if(screen==1){
    					
    				
    					 g.setColor(0xb4171c);
                         g.fillRect(0, 0, width, height);

                // resultImage stays null if its resource failed to load, and then only the text is
                // drawn.
                if (resultImage != null) {
                	g.drawImage(resultImage, width / 2, height / 2,
                                            Graphics.VCENTER | Graphics.HCENTER);
                }
                    					
		 // Lines start at y 260 and move down by the font height plus 2 pixels each.
		 int y = 260;
	 
		 for(int i = 0; i < resultLines.length; i++){
			 
			 g.setColor(0xffffff);
			g.drawString(resultLines[i],width/2, y , Graphics.TOP | Graphics.HCENTER);
			 y += font.getHeight() + 2;
		 }

                    				}
					
    	g.setColor(0xffffff);
    	g.drawString("Back", width, height,Graphics.BOTTOM|Graphics.RIGHT);
	
	// On the result screen a present top ad is marked focused on every repaint, so it always gets
	// the white backing band.
	if(screen ==1 && topAdImage !=null){
		topAdFocused = true;
	}
	/*top ad*/ 

	 if( topAdImage != null) {
			 if(topAdFocused) {
		 g.setColor(0xffffff);
		 // The band is 5 pixels taller than the ad image and is drawn first so it sits behind it.
		 g.fillRect(0, 0,width, topAdImage.getHeight()+5);	       		
		 }
	 g.drawImage(topAdImage,width/2, 1,  Graphics.HCENTER|Graphics.TOP);
	 

	 }
	 
	 /*bottom ad*/ 
	 if(screen != 1){
	 if( bottomAdImage != null) {
			 if(bottomAdFocused) {
		 g.setColor(0xffffff);
		 g.fillRect(0, height-(bottomAdImage.getHeight()+4), width,bottomAdImage.getHeight()+4);	         		
		 }
	 
	 g.drawImage(bottomAdImage, width/2, height-2, Graphics.HCENTER|Graphics.BOTTOM);
	  
	 
	 }
	 }
		
    }

	
	   /**
	    * Handles the Form's Ok and Back. Ok on a name input copies non-empty text into firstName
	    * or lastName, and empty text raises an alert that returns to the Form and skips the switch
	    * back. Ok on the date input stores dob and its numeric parts.
	    */
	   public  void commandAction(Command c, Displayable d)
	    {
		  
		   if(c==okCommand){
			   if(selectedField==0||selectedField==1){
				  if(nameField.getString().length()>0){
					  if(selectedField==0){
					firstName=nameField.getString();
					  }else if(selectedField==1){
						  lastName=nameField.getString();
					  }
					
				  }else{
					  LoveAnalyzerCanvas.showAlert("", "Enter Value", form);
					  return;
				  }
				   
			   }else{
			if(selectedField==2){
				  Date date=dobField.getDate();
				  if(date!=null){
				Calendar cal=Calendar.getInstance();
				cal.setTime(date);
				
				// Calendar months start at zero, hence the +1; MONTH 0 is written as 1.
				dob=cal.get(Calendar.DATE)+"/"+(cal.get(Calendar.MONTH)+1)+"/"+cal.get(Calendar.YEAR);
				birthYear=cal.get(Calendar.YEAR);
				  birthDay=cal.get(Calendar.DATE);  
				System.out.println(" DOB "+dob);
				  }else{
				LoveAnalyzerCanvas.showAlert("", "Enter Date Of Birth", form);
				  }
			   }
			   }
			// Both the stored and the rejected date case end here, switching the display back to
			// this canvas.
			midlet.display.setCurrent(LoveAnalyzerCanvas.this);
		   }
		   if(c==backCommand){
			   midlet.display.setCurrent(LoveAnalyzerCanvas.this);
		   }
	    }
	   
	   
	    /**
	     * The alert stays until dismissed, then the display shows next.
	     */
	    private static void showAlert(String title, String msg, Displayable next) {
	        Alert a = new Alert(title, msg, null, AlertType.INFO);
	        a.setTimeout(Alert.FOREVER);
	        midlet.display.setCurrent(a, next);
	    }
	 	
   
   
    /**
     * Key -2 steps forward and -1 steps back through the inputs, moving past either end onto the
     * bottom or top ad when that ad exists; on the result screen they only move focus between ads.
     * FIRE_KEY acts on the focused item, -6 or 5 computes only with the date input selected, and
     * -7 resets, leaving for the main menu from the input screen.
     */
    public   void keyPressed(int keyCode){  /* keypad navigating */
    
   	 if(keyCode == -2){
   	  if(screen==0){
   		 
   		  if(selectedField < 3){
   			   selectedField++;
   			bottomAdFocused = false;
   			topAdFocused = false;
   			  
   		  }
   		  else if(bottomAdImage != null) {
   			  
   		  // selectedField stays 3, so stepping back from the bottom ad lands on the date input.
   		  selectedField = 3;
   		bottomAdFocused = true;
   		topAdFocused = false;
   		  }
   	  }else{ // result canvas  
   		
   		if( bottomAdImage !=null){
   		  topAdFocused = false;
   		  bottomAdFocused = true;
   		   selectedField =2;
   		}
   		   
   	  }
     }
   	
   	 else if(keyCode == -1){
   		  if(screen==0){
   		   
   		   if(selectedField>0){
   			   selectedField--;
   		   bottomAdFocused = false;
   			topAdFocused = false;
   		   }
   		          else if( topAdImage != null) {
   		        	// -1 means no input is selected; a forward key brings it back to 0.
   		        	selectedField =-1; 
   		        	  bottomAdFocused = false;
      				  topAdFocused = true;
      				  
      			  }
   		   
   		   
   		  }else{ //result canvas
   			  if( topAdImage != null) {
   	            topAdFocused = true;
   	          bottomAdFocused = false;
   	 
   		  }
  	  
   		   
    	  }
   	}else if ( keyCode == Predictions.FIRE_KEY ) {// navigation key
   		  // Ad focus comes before the selected input, so fire on a focused ad never opens a Form.
   		  if( topAdFocused) {
                    	  if( topAdImage != null) {
              			midlet.iOpenUrl(topAdUrl);
                    	  }
                          
              		 }else if(bottomAdFocused ) {
              			 if( bottomAdImage != null) {
              			midlet.iOpenUrl(bottomAdUrl);
                       } 
                    	}
                        
              		else{
              if( selectedField ==0||selectedField ==1 ){
            	  
            	    // A new Form, new commands and new ad items are built on each press. The
            	    // TextField starts empty and takes up to 20 characters, and commandAction uses
            	    // the unchanged selectedField to tell the first name from the last name.
            	    form = new Form("");
         			 okCommand = new Command("Ok", Command.OK, 5);
         			  backCommand = new Command("Back", Command.BACK, 1);
         			 if(topAdImage !=null){
         			 topAdItem = new ImageItem("", topAdImage, ImageItem.LAYOUT_LEFT, "");
         			 topAdItem.setDefaultCommand(topAdClick);
         			 topAdItem.setItemCommandListener(this);
         			 form.append(topAdItem);
         			 }
         			 nameField = new TextField("Enter Name","",20,TextField.ANY);
					 form.append(nameField);  

					 if(bottomAdImage !=null){
              			 bottomAdItem = new ImageItem("", bottomAdImage, ImageItem.LAYOUT_LEFT, "");
              			 bottomAdItem.setDefaultCommand(bottomAdClick);
              			 bottomAdItem.setItemCommandListener(this);
              			 form.append(bottomAdItem);
              			 }
					form.addCommand(backCommand); 
					form.addCommand(okCommand);
					
					form.setCommandListener(this);
					midlet.display.setCurrent(form);
            	  
              }else{
              if( selectedField ==2 ){
           	   
   			 // The date input uses a DateField preset to the current date, which commandAction
   			 // reads when Ok is pressed.
   			 form = new Form("");
 			 okCommand = new Command("Ok", Command.OK, 5);
 			  backCommand = new Command("Back", Command.BACK, 1);
 			  form.addCommand(backCommand); 
 				form.addCommand(okCommand);
 		if(topAdImage !=null){
         			 topAdItem = new ImageItem("", topAdImage, ImageItem.LAYOUT_LEFT, "");
         			 topAdItem.setDefaultCommand(topAdClick);
         			 topAdItem.setItemCommandListener(this);
         			 form.append(topAdItem);
         			 }
			 Date date=new Date();
			dobField = new DateField("",DateField.DATE);
			 dobField.setDate(date); 
			 form.append(dobField);	
			 if(bottomAdImage !=null){
      			 bottomAdItem = new ImageItem("", bottomAdImage, ImageItem.LAYOUT_LEFT, "");
      			 bottomAdItem.setDefaultCommand(bottomAdClick);
      			 bottomAdItem.setItemCommandListener(this);
      			 form.append(bottomAdItem);
      			 }
			 form.setCommandListener(this);
		      midlet.display.setCurrent(form);
             }else if( selectedField ==3){
           	 // Fire on the done button computes the result.
           	 computeResult();
              }
              }

            }  
      }
		   else if (  keyCode ==-6 || keyCode == KEY_NUM5)
		 {
			 // Works only with the date input selected; computeResult still checks all three
			 // inputs.
			 if(selectedField ==2){
   				 computeResult();
			 }
         
		 }
    	else if (keyCode ==-7  ) {
    		System.out.println("screen  = " +screen);
    		if(screen ==0){
    			// resetState clears the names and focus but keeps dob, birthYear and birthDay, so
    			// the date survives a return to the input screen.
    			resetState();
    		 midlet.callMainMenu();
    		}else if(screen==1){
    			resetState();
    		}
            
    	}
    }

 
private void resetState() {
	topAdFocused = false;
	bottomAdFocused = false;
	screen =0;
	selectedField =0;
	 firstName="";
		 lastName="";
	
}

 /**
  * Each input needs at least 3 characters, or an alert names the first one that fails and the
  * input screen stays. The score sums the character codes of both names, adds birthYear and
  * birthDay, and (score*51)%20 gives an index that picks both /img/r<index>.png and
  * predictionTexts[index].
  */
 private void computeResult(){
	 if(firstName.length()>2&&lastName.length()>2&&dob.length()>2){
		 
		 screen=1;
		 score=0;
         for(int i=0;i<firstName.length();i++){
        	 // For "Ann" this loop adds 65+110+110 = 285.
        	 score=score+firstName.charAt(i);
         }
         for(int i=0;i<lastName.length();i++){
        	 score=score+lastName.charAt(i);
         }
         score=score+birthYear+birthDay;
         // Example: a total of 2568 gives 2568*51 = 130968, and 130968 % 20 = 8, so r8.png and
         // predictionTexts[8] are used. Any non-negative total gives 0 to 19, matching the 20
         // texts.
         score=(score*51)%20;
         try{
			 resultImage = Image.createImage("/img/r"+score+".png");
			 System.out.println( "loadResultImage "+resultImage+ " result "+score);
			 // The wrap width leaves 10 pixels on each side of the centred lines.
			 resultLines = Predictions.wrapText(Predictions.predictionTexts[score], font, width-20); }  catch (IOException e) {
				e.printStackTrace();
		}
	 }else{
		 if(firstName.length()<3){
			 LoveAnalyzerCanvas.showAlert("", "Invalid First Name should be at least 3 character long", LoveAnalyzerCanvas.this);  
		 }else if(lastName.length()<3){
			 LoveAnalyzerCanvas.showAlert("", "Invalid Last Name should be at least 3 character long", LoveAnalyzerCanvas.this);    
		 }else if(dob.length()<3){
			 LoveAnalyzerCanvas.showAlert("", "Enter Valid Date Of Birth", LoveAnalyzerCanvas.this);   
		 }
		 
	 }
	 
 }





	/**
	 * repaint only queues a paint, and serviceRepaints waits until it is done, so the screen is
	 * updated when this returns.
	 */
	public void refreshScreen() {
		repaint();
		serviceRepaints();
		
	}
	/**
	 * Handles the default Click command of the ad items on the Forms and opens the URL of the ad
	 * that was pressed.
	 */
	public void commandAction(Command c, Item item) {
		System.out.println("item  click oin addd");
		
		if(c == topAdClick) {
			midlet.iOpenUrl(topAdUrl);
		}
		if(c == bottomAdClick) {
			midlet.iOpenUrl(bottomAdUrl);
		}
	}

	/**
	 * Expects an Image at index 0 and its URL String at index 1. Even calls fill the top slot and
	 * odd calls the bottom, so the first result goes to the top ad and the second to the bottom. A
	 * null Vector still advances the count, so the next ad goes to the other slot.
	 */
	public void onAdsReceived(Vector ads) {
		System.out.println("adsReceived "+ads);
		if(ads!=null){
			if(adsReceivedCount % 2 == 0) {
        	  topAdImage = (Image)ads.elementAt(0);
        	  topAdUrl = ((String)ads.elementAt(1));
        	  System.out.println("topAddURL recive "+topAdUrl);
			}
          else {
        	  bottomAdImage = (Image)ads.elementAt(0);
        	  bottomAdUrl = ((String)ads.elementAt(1));
        	  System.out.println("bottomAddURL recive "+bottomAdUrl);
          }
		}
        refreshScreen();
        adsReceivedCount++;
	}

	/**
	 * Lets other classes in the package start a fresh ad load through the canvas's private
	 * AdManager.
	 */
	static void loadAds(LoveAnalyzerCanvas canvas) {
		canvas.adManager.loadAds();
	}

	
}
