/*
 * Shows a full-screen carousel menu of 23 drawing and project actions over the drawing canvas, one
 * item at a time, and runs the chosen one. Left and right game keys move a wrapping index, and
 * paint uses that index to pick both the label and an icon resource. Fire runs the selected
 * action, usually by setting a mode on the owning canvas or by putting a new form, list or canvas
 * on the display; pound returns to the canvas. Each dialog the menu builds replaces the shared
 * command fields. The static accessors at the end expose those commands, the display, the owner
 * and a flag word to the listener classes the menu creates.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;

// main menu canvas
final class MainMenuCanvas extends GameCanvas {
    
    // index of the selected menu item
	private int selected = 0;
	
	// center
	private int centerX = 0;
	
	// center
	private int centerY = 0;
	
	// flags combined by the menu's listeners
	private int modifiers = 0;
	
	// menu item names
	private final String[] itemNames = {
			"Rectangle",      //  0
			"Circle",         //  1
			"Triangle",       //  2
			"Line",           //  3
			"Pencil",         //  4
			"Insert Text",    //  5
			"Copy",           //  6
			"Cut",            //  7
			"Shape Colour",   //  8
			"Background Colour",// 9
			"Font",           // 10
			"Snap Shot",      // 11
			"Send Image",     // 12
			"Send Project",   // 13
			"Receive Project",// 14
			"Send MMS",       // 15
			"Save Project",   // 16
			"Open Project",   // 17
			"Export As Image",// 18
			"Kep Maps",       // 19
			"Help",           // 20
			"About",          // 21
			"Exit"};          // 22

	// number of menu items
	private final int itemCount = itemNames.length; // 23
	
	// display 
	private Display display = null;
	
	// parent object
	private DrawCanvas owner = null;
	
	// parent object
	private Graffiti graffiti = null;
	
	// font
	private Font font = null;
	
	// image object
	private Image image = null;
	
	// command object
	private Command okCommand = null;
	
	// command object
	private Command cancelCommand = null;

	// intialize the canvas
	public MainMenuCanvas(final DrawCanvas parent, final Display display, final Graffiti graffiti) {
		// Passing false to GameCanvas keeps key events flowing, so keyPressed still receives the
		// arrow and fire presses that drive the menu.
		super(false);
		owner     = parent;
		this.display   = display;
		this.graffiti  = graffiti;
		
		// One small bold proportional font is created here and reused by every paint, since paint
		// only ever draws the single selected label.
		font = Font.getFont(Font.FACE_PROPORTIONAL,
				            Font.STYLE_BOLD,
				            Font.SIZE_SMALL);
	}
	
	// on size changed
	protected final void sizeChanged(int width, int height) {
		// The halves are kept so paint can centre the label and icon and place the side arrows.
		// For example, a 240 by 320 screen gives centerX 120 and centerY 160.
		this.centerX = width/2;
		this.centerY = height/2;
	}

	// on shown: the size may have changed while hidden
	protected final void showNotify() {
		// The centre fields start at zero, so this refresh keeps the first paint from drawing
		// everything in the top-left corner.
		sizeChanged(getWidth(), getHeight());
	}

	// paints the appearance of the menu
	public final void paint(final Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(255, 0, 0);
		// The two filled triangles are arrow marks 5 pixels wide at the left and right edges, both
		// centred vertically on centerY, hinting that left and right change the item.
		g.fillTriangle(5, centerY - 5, 0, centerY, 5, centerY + 5);
		g.fillTriangle(getWidth() - 5, centerY - 5, getWidth(), centerY, getWidth() - 5, centerY + 5);
		g.setColor(0, 255, 0);
		g.setFont(font);
		// getHeight() / 2 gives the same value as centerY once sizeChanged has run, so the label's
		// baseline sits on the arrows' centre line.
		g.drawString(itemNames[selected], centerX, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
		
		g.setColor(255, 215, 0); 
		// Icon file names do not follow the item indexes. Items 8 and 9 share icon 8, and items 12
		// to 14 share icon 11, so every later item is shifted down; for example, item 22 loads
		// icon 19.
		switch(selected) {
		
		    case 0: {
			   loadIcon("0");
			   break;
		    }
		    
		    case 1: {
			   loadIcon("1");
			   break;
		    }
		    
		    case 2: {
			   loadIcon("2");
			   break;  
		    }
		    
		    case 3: {
			   loadIcon("3");
			   break;  
		    }
		    
		    case 4: {
			   loadIcon("4");
			   break;   
		    }
		    
		    case 5: {
			   loadIcon("5");
			   break;  
		    }
		    
		    case 6: {
			   loadIcon("6");
			   break;   
		    }
		    
		    case 7: {
			   loadIcon("7");
			   break;  
		    }
		    
		    case 8: {
			   loadIcon("8");
			   break;   
		    }
		    
		    case 9: {
			   loadIcon("8");
			   break;   
		    }
		    
		    case 10: {
			   loadIcon("9");
			   break;   
		    }
		    
		    case 11: {
			   loadIcon("10");
			   break;  
		    }
		    
		    case 12: {
			   loadIcon("11");
			   break;   
		    }
		    
		    case 13: {
			   loadIcon("11");
			   break;   
		    }
		    
		    case 14: {
			   loadIcon("11");
			   break;  
		    }
		    
		    case 15: {
			   loadIcon("12");
			   break;   
		    }
		    
		    case 16: {
			   loadIcon("13");
			   break;   
		    }
		    
		    case 17: {
			   loadIcon("14");
			   break;  
		    }
		    
		    case 18: {
			   loadIcon("15");
			   break;   
		    }
		    
		    case 19: {
			   loadIcon("16");
			   break;   
		    }
		    
		    case 20: {
			   loadIcon("17");
			   break;   
		    }
		    
		    case 21: {
			   loadIcon("18");
			   break;   
		    }
		    
		    case 22: {
			   loadIcon("19");
			   break;   
		    }
		}
		
		// The icon is drawn 8 pixels left of centre at a fixed top of 30 pixels, using whatever
		// image the last successful load left in the field.
		g.drawImage(image, centerX - 8, 30, Graphics.TOP | Graphics.LEFT);
	}
	
	// loads image for the selected item
	private void loadIcon(final String name) {
	    try {
			// Resources are looked up at the jar root by number, so loadIcon("12") opens
			// "/12.png".
			final InputStream in = getClass().getResourceAsStream("/"+name+".png");
			try {
				// On an IOException the field keeps the previously loaded image, so the last icon
				// stays on screen.
				image = Image.createImage(in);
			}
			finally {
				in.close();
			}
		} 
	    catch (IOException e) {
			e.printStackTrace();
		}
	}

	// handles menu choices
	public final void keyPressed(int key) {
		
	   // Pound hands the display back to the drawing canvas. Because it is not a return, the
	   // game-action switch below still runs for the same key.
	   if (key == KEY_POUND) {
			display.setCurrent(owner);
			System.gc();
	   }
	   
		switch(getGameAction(key)) {
			// previous item
			case LEFT: {
				// Selection wraps at both ends. Left from item 0 goes to item 22, and right from
				// item 22 goes to item 0.
				if (selected == 0) {
					selected = itemCount - 1;
					System.gc();
				} 
				else {
					selected--;
				}
				repaint();
		    }
		    break;
			
			// next item
			case RIGHT: {
				if (selected == (itemCount - 1)) {
					selected = 0;
					System.gc();
				} 
				else {
					selected++;
				}
				repaint();
		    }
		    break;
			
			// executes the appropriate task 
			// with the selected menu item
			case FIRE: {
				// Items 0 to 4 map to modes 1 to 5, while copy and cut both use mode 8. Cut
				// differs only by the extra armCut call on the owner.
				switch(selected) {
				    
				    // rectangle mode
				    case 0:
				        owner.setMode((byte)1);
				        break;
				    
				    // oval mode
				    case 1: 
				        owner.setMode((byte)2);
				        break;
				     
				    // triangle mode
				    case 2:
				        owner.setMode((byte)3);
				        break;
				    
				    // line mode
				    case 3: 
				        owner.setMode((byte)4);
				        break;
				    
				    // pencil mode
				    case 4: 
				        owner.setMode((byte)5);
				        break;
				    
				    // text mode
				    case 5:
				        final Form form  = new Form("Insert Text");
				        // The text field accepts up to 30 characters of any kind.
				        // TextEntryListener receives this field so it can read the text when a
				        // command fires.
				        final TextField textEntry = new TextField("Text", "", 30, TextField.ANY);
				        // The new commands overwrite the shared fields, and listeners compare
				        // against them through getOkCommand and getCancelCommand, so they must be
				        // set before the listener acts.
				        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
				        okCommand = new Command("Ok", Command.OK, 1);
				        form.append(textEntry);
				        form.addCommand(okCommand);
				        form.addCommand(cancelCommand);
				        display.setCurrent(form);
				        form.setCommandListener(new TextEntryListener(this, textEntry));
				        break;
				    
				    // copy mode
				    case 6: 
				        owner.setMode((byte)8);
				        break;
				        
				    // cut mode
				    case 7: 
				    	owner.setMode((byte)8);
				    	owner.armCut();
				        break;
				    
				    // border color mode
				    case 8: 
				    	// The last argument picks what ColorPickerCanvas edits: 0 for the shape
				    	// colour and 1 for the background colour.
				    	display.setCurrent(new ColorPickerCanvas(display, owner, (byte)0));
				        break;
				         
				    // background color mode
				    case 9: 
				    	display.setCurrent(new ColorPickerCanvas(display, owner, (byte)1));
				        break;

				    // font mode
				    case 10:  
				        // lists
				        final List  fontFace  = new List("Font face", Choice.IMPLICIT, 
				        		new String[] {"Default", "Monospace", "Proportional"}, 
		                		null);
				        final List  fontSize  = new List("Font size", Choice.IMPLICIT, 
				        		new String[] {"Small", "Medium", "Large"}, null);
				        final List  fontStyle = new List("Font style 1", Choice.IMPLICIT, 
				        		new String[] {"Normal", "Bold"}, null);
				        final List  fontStyle2 = new List("Font style 2", Choice.MULTIPLE, 
				        		new String[] {"Italic", "Underline"}, null);
				        
				        // commands 
				        cancelCommand  = new Command("Cancel", Command.CANCEL, 1);
				        // The same two command objects are added to all four lists, so each
				        // listener tells Ok from Cancel by identity with these shared fields.
				        okCommand      = new Command("Ok", Command.OK, 1);
				        fontFace.addCommand(cancelCommand);
				        fontFace.addCommand(okCommand);
				        
				        fontSize.addCommand(cancelCommand);
				        fontSize.addCommand(okCommand);
				        
				        fontStyle.addCommand(cancelCommand);
				        fontStyle.addCommand(okCommand);
				        
				        fontStyle2.addCommand(cancelCommand);
				        fontStyle2.addCommand(okCommand);
				        
				        display.setCurrent(fontFace);
				        
				        // The font lists form a chain: each listener receives its own list and the
				        // next one to show. The chain runs face, then size, then style, then the
				        // multiple-choice italic and underline list, whose listener ends the
				        // sequence.
				        fontFace.setCommandListener(new FontFaceListener(this, fontFace, fontSize));
				        fontSize.setCommandListener(new FontSizeListener(this, fontSize, fontStyle));
				        fontStyle.setCommandListener(new FontStyleListener(this, fontStyle, fontStyle2));
				        fontStyle2.setCommandListener(new ItalicUnderlineListener(this, fontStyle2));
				        break;

				    // take photo
				    case 11: 
				        new CameraCapture(display, owner);
				        break;
				        
				    // sending image
				    case 12: 
				    	// start bluetooth processes
				        new Thread(new SendImageRunnable(this)).start();
				        // Sending runs on a new thread so the key handler returns at once while
				        // the Bluetooth work proceeds.
				        break;

				    // sending project
				    case 13: 
				        // start bluetooth processes
				        new Thread(new SendProjectRunnable(this)).start();
				        break;
	
				    // recieving project
				    case 14:
				        try {
							new ReceiveForm(display, owner);
						} 
				        catch (final Exception e) {
							e.printStackTrace();
							display.setCurrent
							        (new Alert
							                ("Error!", "Bluetooth not swithed on! Please switch it on and try again.", null, AlertType.ERROR));
						}
				        break;
				        
				    // sending mms
				    case 15:
				        new MmsComposeForm(display, owner);
				        break;
				     
				    // saving projects
				    case 16: 
				    	new ProjectMenu(display, owner).showSaveForm();
				        break;
				    
				    // loading projects
				    case 17:	
				        // retrieving saved projects
				        try {
				            new ProjectMenu(display, owner).showOpenList();
				        }
				        catch (final Exception e) {
				        	e.printStackTrace();
				        	// The two-argument setCurrent shows the alert and then returns to the
				        	// drawing canvas once it is dismissed, instead of to this menu.
				        	display.setCurrent(new Alert("Error!", "The projects could not be opened! :-(", null, AlertType.ERROR), owner);
				        }
				    	
				        break;
				        
				    // saving as image
				    case 18: 
				        new FileManager(display, owner);
				        break;
				    
				    // key maps
				    case 19: 
				        final Form keys = new Form("Kep Maps");
				        // This text is the only description of the numeric key bindings the
				        // drawing canvas handles.
				        keys.append("# -> Toggle menu \n" +
				        		    "1 -> Undo  \n" +
				        		    "2 -> Draw triangle inwards or outwards \n"+
				        		    "3 -> Toggle solid shape \n" +
				        		    "4 -> Paste \n" +
				        		    "5 -> Flip image \n"+
				        		    "6 -> Draw arc (when drawing circle) \n"+
				        		    "7 -> Clear drawing canvas \n" +
				        		    "9 -> Turn circle (when drawing circle)");

				        okCommand = new Command("Ok", Command.OK, 1);
				        keys.addCommand(okCommand);
				        keys.setCommandListener(new BackToMenuListener(this));
				        display.setCurrent(keys);
				        break;
				    
				    // help
				    case 20: 
				        final Form help = new Form("Help");
				        StringBuffer helpContent = new StringBuffer();
				        
				        
				        try {
				            // read the help text from the resources
			                InputStream in = getClass().getResourceAsStream("/Help.txt");
			                // The first character is appended before the loop starts, and the loop
			                // then copies the rest byte by byte, casting each byte straight to a
			                // char.
			                helpContent.append((char)in.read());
			                int ch = 0;
			            
			                // continue read while the end of input stream is not reached
			                while( (ch = in.read())!= -1 ) {
			                    helpContent.append((char)ch);
			                }
			            
			                in.close();
			            }
			            catch(IOException ioe) {
			                ioe.printStackTrace();
			            }
			
				        
				        help.append(helpContent.toString());
				        okCommand = new Command("OK", Command.OK, 1);
				        help.addCommand(okCommand);
				        // Help closes through BackToCanvasListener, while the key map and about
				        // forms close through BackToMenuListener.
				        help.setCommandListener(new BackToCanvasListener(this));
				        display.setCurrent(help);
				        break;
				    
				    // About 
				    case 21: 
				        final Form about = new Form("About");
				        about.append("Graffiti Pro 2009\n" +
				        		"Programmer: Sam Example (South Africa) (author.example)\n" +
				        		"\n" +
				        		"Minimal PNG Encoder by Alex Sample (encoder.example)\n" +
				        		"\n" +
				        		"PNG Encoder by Jordan Demo (http://mobilebio.sourceforge.net)\n" +
				        		"\n" +
				        		"Please send your comments and suggestions to feedback@author.example.\n" +
				        		"\n" +
				        		"Your reviews on the GetJar website will also be much appreciated!");

				        okCommand = new Command("OK", Command.OK, 1);
				        about.addCommand(okCommand);
				        about.setCommandListener(new BackToMenuListener(this));
				        display.setCurrent(about);
				        break;
				        
				    // exit
				    case 22:
				        // Exit goes through the application object rather than this canvas, since
				        // only it holds the MIDlet lifecycle.
				        graffiti.exitApp();
				        
				}
			}
			break;
		}
	}

	/**
	 * These static accessors take the menu as an argument and give helper listeners read access to
	 * private state. The command getters return whatever the most recently built dialog stored.
	 */
	static Command getOkCommand(final MainMenuCanvas menu) {
		return menu.okCommand;
	}

	static Display getDisplay(final MainMenuCanvas menu) {
		return menu.display;
	}

	static DrawCanvas getOwner(final MainMenuCanvas menu) {
		return menu.owner;
	}

	static Command getCancelCommand(final MainMenuCanvas menu) {
		return menu.cancelCommand;
	}

	static void clearFlags(final MainMenuCanvas menu, final int flags) {
		// Despite the name, this sets the flag word to the given value rather than clearing bits,
		// so clearFlags(menu, 0) resets it to zero.
		menu.modifiers = flags;
	}

	static int addFlags(final MainMenuCanvas menu, final int flags) {
		// Bits accumulate with OR and the combined word is returned. For example, flags 1 followed
		// by addFlags(menu, 2) gives 3.
		menu.modifiers |= flags;
		return menu.modifiers;
	}
}
