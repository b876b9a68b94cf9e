/*
 * Full-screen picker for choosing a colour from a named table, for either the pen or the
 * background of the drawing canvas. The names and the reds, greens and blues arrays are parallel:
 * one index selects a name and its RGB triple. Left and right move that index with wraparound, and
 * each move redraws the screen through drawColor. Fire applies the colour to the owner and
 * switches back to it. Cancel switches back without applying anything. sizeChanged and showNotify
 * recompute the centre point before drawing, so the layout follows the current screen size.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

// for selecting the colour
public final class ColorPickerCanvas extends GameCanvas
                                     implements CommandListener {

	// color names
	private String[] colorNames = { 
	        "Red", "Green", "Blue", "White", "Black",
	        "Alice Blue", "Antique White", "Aqua", "Aquamarine", "Azue", "Beige", "Bisque",
			"Blanched Almond", "Blue-Violet", "Brown", "Burlywood", "Cadet Blue",
			"Chartreuse", "Chocolate", "Coral", "Cornflower Blue", "Cornsilk",
			"Cyan", "Dark Blue", "Dark Cyan", "Dark Goldenrod", "Dark Gray",
			"Dark Green", "Dark Khaki", "Dark Magenta", "Dark Olive Green",
			"Dark Orange", "Dark Orchid", "Dark Red", "Dark Salmon", "Dark Sea Green",
			"Dark Slate Blue", "Dark Slate Grey", "Dark Turqoise", "Dark Violet",
			"Deep Pink", "Deep Sky Blue", "Dim Gray", "Dodger Blue", "Firebrick",
			"Floral White", "Forest Green", "Fuschia", "Gainsboro", "Ghost White",
			"Gold", "Goldenrod", "Gray", "Green-Yellow", "Honeydew",
			"Hot Pink", "Indian Red", "Ivory", "Khaki", "Lavender",
			"Lavender Blush", "Lawn Green", "Lemon Chiffon", "Light Blue",
			"Light Coral", "Light Cyan", "Light Goldenrod", "Light Goldenrod Yellow",
			"Light Gray", "Light Green", "Light Pink", "Light Salmon", "Light Sea Green",
			"Light Sky Blue", "Light Slate Blue", "Light Slate Gray", "Light Steel Blue",
			"Light Yellow", "Lime", "Lime Green", "Linen", "Magenta",
			"Maroon", "Medium Aquamarine", "Meduim Blue", "Medium Orchid", "Medium Purple",
			"Medium Sea Green", "Medium Slate Blue", "Medium Spring Green",
			"Medium Turquoise", "Medium Violet-Red", "Midnight Blue", "Mint Cream",
			"Misty Rose", "Moccasin", "Navajo White", "Navy", "Old Lace",
			"Olive", "Olive Drab", "Orange", "Orange-Red", "Orchid",
			"Pale Goldenrod", "Pale Green", "Pale Turquoise", "Pale Violet-Red",
			"Papaya Whip", "Peach Puff", "Peru", "Pink", "Plum",
			"Powder Blue", "Purple", "Rosy Brown", "Royal Blue", "Saddle Brown",
			"Salmon", "Sandy Brown", "Sea Green", "Seashell", "Sienna",
			"Silver", "Sky Blue", "Slate Blue", "Slate Grey", "Snow",
			"Spring Green", "Steel Blue", "Tan", "Teal", "Thistle",
			"Tomato", "Turquoise", "Violet", "Violet-Red", "Wheat",
			"White Smoke", "Yellow", "Yellow-Green"};
	
	// red shades
	private int[] reds = {255, 0, 0,  255, 0, 240, 250, 
				0, 127, 240, 245, 255, 255, 138, 165, 222, 95, 127, 210, 255, 100, 255,
				0, 0, 0, 184, 169, 0, 189, 139, 85, 255, 153, 139, 233, 143, 72, 47,
				0, 148, 255, 0, 105, 30, 178, 255, 34, 255, 220, 255, 255, 218, 
				128, 173, 240, 255, 205, 255, 240, 230, 255, 124, 255, 173, 240,
				224, 238, 250, 211, 144, 255, 255, 32, 135, 132, 119, 176, 255, 0,
				50, 250, 255, 128, 102, 0, 186, 147, 60, 123, 0, 72, 199, 25, 245,
				255, 255, 255, 0, 253, 128, 107, 255,255, 218, 238, 152, 175, 219,
				255, 255, 205, 255, 221, 176, 128, 188, 65, 139, 250, 244, 46, 255, 
				160, 192, 135, 106, 112, 255, 0, 70, 210, 0, 216, 255, 64, 238, 208, 245,
				245, 255, 154};

	// green shades
	private int[] greens = {0, 255, 0, 255,  0, 248, 235, 
				255, 255, 255, 245, 228, 235, 43, 42, 184, 158, 255, 105, 127, 149, 248,
				255, 0, 139, 134, 169, 100, 183, 0, 107, 140, 50, 0, 150, 188, 61, 79, 206,
				0, 20, 191, 105, 144, 34, 250, 139, 0, 220, 250, 215, 165, 128, 255, 255,
				105, 92, 255, 230, 230, 240, 252, 250, 216, 128, 255, 221, 250, 211, 238,
				182, 160, 178, 206, 112, 136, 196, 255, 255, 205, 240, 0, 0, 205, 0, 85,
				112, 179, 104, 250, 209, 21, 25, 255, 228, 228, 222, 0, 245, 128, 142, 165,
				69, 112, 232, 251, 238, 112, 239, 218, 133, 192, 160, 224, 0, 143, 105, 69,
				128, 164, 139, 245, 82, 192, 206, 90, 128, 250, 255, 130, 180, 128, 191, 99,
				224, 130, 32, 222, 245, 255, 205};

	// blue shades
	private int[] blues = {0, 0, 255, 255,  0, 255, 215, 
				255, 212, 255, 220, 196, 205, 226, 42, 135, 160, 0,	30, 80, 237, 220, 
				255, 139, 139, 11, 169, 0, 107, 139, 47, 0, 204, 0, 122, 143, 139, 79, 209, 211,
				147, 255, 105, 255, 34, 240, 34, 255, 220, 250, 0, 32, 128, 47, 240, 180, 
				92,240, 140, 250, 245, 0, 205, 230, 128, 255, 130, 210, 211, 144, 193, 122,
				170, 250, 255, 153, 222, 224, 0, 50, 230, 255, 0, 170, 205, 211, 219, 
				113, 238, 154, 204, 133, 112, 250, 225, 181, 173, 128, 230, 0, 35, 0, 0,
				214, 170, 152, 238, 147, 213, 185, 63, 203, 221, 230, 128, 143, 225, 19, 114,
				96, 87, 238, 45, 192, 235, 205, 144, 250, 127, 180, 140, 128, 216, 71, 208, 
				238, 144, 179, 245, 0, 50};
	
	// last color index
	private int lastIndex = colorNames.length - 1;
	
	// color index
	private int index = 0;
	
	// center line
	private int centerY = 0;
	
	// center x
	private int centerX = 0;
	
	// display color index
	private int displayIndex = 0;
	
	// mode
	private byte mode = 0;
	
	// cancel 
	private Command cancelCommand = null;
	
	// font
	private Font font = null;
	
	// display 
	private Display display = null;
	
	// parent
	private DrawCanvas owner = null;
	
	// graphics
	private Graphics g = null;


	/**
	 * Passing false to the superclass keeps key events flowing to keyPressed. Mode 0 means the
	 * fire key sets the pen colour; any other value sets the background colour.
	 */
	public ColorPickerCanvas(final Display d, final DrawCanvas p, final byte m) {
		super(false);
		display = d;
		owner = p;
		mode = m;
		
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		addCommand(cancelCommand);
		setCommandListener(this);
		
		font = Font.getFont(Font.FACE_PROPORTIONAL,
							Font.STYLE_BOLD,
							Font.SIZE_SMALL);
							
		// Taken before the switch to full screen; sizeChanged fetches it again, so later drawing
		// uses the current size.
		g = getGraphics();
		setFullScreenMode(true);
	}

	// draw and highlight the color name
	private void drawColor() {
	   
		// Index 4 is "Black" in the table, so that entry gets a white background; every other
		// entry is drawn on black to stay readable.
		if (index == 4) {
		    g.setColor(255, 255, 255);
		} 
		else {
		    g.setColor(0, 0, 0);
		}
		
		// fill screen
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setFont(font);
		// Every RGB array must have an entry at each index up to lastIndex, because lastIndex
		// comes from colorNames alone.
		g.setColor(reds[index], greens[index], blues[index]);
		displayIndex = index;
		// The number shown is one-based, so index 0 is labelled "1. Red".
		displayIndex++;
		
		// The text's baseline sits on the vertical centre line, horizontally centred.
		g.drawString(displayIndex + ". " + colorNames[index], centerX, centerY, Graphics.HCENTER | Graphics.BASELINE);
		
		g.setColor(255, 0, 0);
		
		// draw triangle pointing left and right
		g.fillTriangle(5, centerY - 5, 0, centerY, 5, centerY + 5);
		// Each arrow is 5 pixels deep and 10 pixels tall, pointing outward from its own screen
		// edge to show that left and right browse the list.
		g.fillTriangle(getWidth() - 5, centerY - 5, getWidth(), centerY, getWidth() - 5, centerY + 5);
		
		// Drawing goes to an off-screen buffer, and nothing becomes visible until this flush.
		flushGraphics();
	}
	
	// on size changed
	protected final void sizeChanged(int width, int height) {
		// Halves are truncated: a width of 175 gives a centreX of 87.
		centerX = width / 2;
		centerY = height / 2;
		g = getGraphics();
		drawColor();
	}

	// on shown: the size may have changed while hidden
	protected final void showNotify() {
		// Reuses sizeChanged so the centre is recomputed and the screen redrawn every time the
		// canvas is shown.
		sizeChanged(getWidth(), getHeight());
	}
	
	// handle key presses to control browsing of colors
	public final void keyPressed(int keyCode) {
		
		// Device key codes are mapped to game actions; keys with no matching action fall through
		// the switch and do nothing.
		switch(getGameAction(keyCode)) {
			
			// if the left key is pressed
			case LEFT: {
					if (index > 0) {
						index--;
					}
					
					// wrap to end of list
					else {
						// Pressing left on the first colour jumps to the last one.
						index = lastIndex;
					}
					drawColor();
			   }
			   break;
			   
			// if the right key is pressed
			case RIGHT: {
					if (index < lastIndex) {
						index++;
					}
					
					// wrap to beginning of list
					else {
						// Pressing right on the last colour returns to index 0.
						index = 0;
					}
					drawColor();
			   }
			   break;
			
			// if the fire key is pressed
			case FIRE: {
					
					// if the mode was pen
					if (mode == 0) {
					    // The current index is applied as-is, so the colour on screen is the one
					    // sent.
					    owner.setPenColor(reds[index], greens[index], blues[index]);
					}
					
					// if the mode was background
					else {
					    owner.setBackgroundColor(reds[index], greens[index], blues[index]);
					}
					
					display.setCurrent(owner);
					// Asks for a garbage collection once the picker is no longer on screen.
					System.gc();
			   }		
		}
	}
    
    // implementation of the CommanListener interface
	public final void commandAction(final Command c, final Displayable d) {
	    // if cancel was performed
	    if (c == cancelCommand) {
	        // The index is kept, so the next time the picker is shown it starts on the same
	        // colour.
	        display.setCurrent(owner);
	    }
	}
}
