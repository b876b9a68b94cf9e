import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import app.render.CircleLayer;
import app.render.Layer;
import app.render.LineLayer;
import app.render.RectangleLayer;
import app.render.SpriteLayer;
import app.render.StrokeLayer;
import app.render.TextLayer;
import app.render.TintedSpriteLayer;
import app.render.TriangleLayer;

// the drawing canvas: the arrow keys move a cursor, FIRE marks the points of the shape chosen in the menu
public final class DrawCanvas extends GameCanvas {

	// how far the cursor moves for one key press
	private static final int STEP = 2;

	// display
	private Display display = null;

	// the menu shown on '#'
	private MainMenuCanvas menu = null;

	// the shapes, in drawing order
	private Vector shapes = new Vector();

	// 1 rectangle, 2 circle, 3 triangle, 4 line, 5 pencil, 6 text, 7 picture, 8 copy
	private byte mode = 1;

	// cursor
	private int cursorX = 0;
	private int cursorY = 0;

	// the first point of a shape or region, when it has been marked
	private boolean anchored = false;
	private int anchorX = 0;
	private int anchorY = 0;

	// shape colour
	private int red = 0;
	private int green = 0;
	private int blue = 0;

	// background colour
	private int[] background = {255, 255, 255};

	// drawing options toggled by the keys
	private boolean solid = false;
	private boolean arc = false;
	private int arcStart = 0;
	private boolean inwards = false;
	private int transform = Sprite.TRANS_NONE;

	// font of the next text
	private int fontFace = Font.FACE_SYSTEM;
	private int fontSize = Font.SIZE_MEDIUM;
	private int fontStyle = Font.STYLE_PLAIN;

	// the text to write
	private String text = "";

	// the camera picture to place
	private Image image = null;

	// the copied region, and where it was taken from
	private Image clipboard = null;
	private int clipX = 0;
	private int clipY = 0;

	// set when the copied region is cut
	private boolean cutting = false;

	// the pencil stroke being drawn, while the pencil is down
	private StrokeLayer stroke = null;
	private int[] strokePoints = null;
	private int strokeCount = 0;

	public DrawCanvas(final Display display, final Graffiti graffiti) {
		// With false, key events are not suppressed, so keyPressed still gets the game keys.
		super(false);
		this.display = display;
		setFullScreenMode(true);
		// Full-screen mode is set first so the centre is taken from the full-screen area.
		cursorX = getWidth() / 2;
		cursorY = getHeight() / 2;
		menu = new MainMenuCanvas(this, display, graffiti);
	}

	// draws the background and the shapes
	private void render(final Graphics g) {
		// The background is painted first, then the shapes in Vector order, so a later shape
		// covers an earlier one.
		g.setColor(background[0], background[1], background[2]);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int i = 0; i < shapes.size(); i++) {
			((Layer)shapes.elementAt(i)).draw(g);
		}
	}

	// paints the drawing, the shape that follows the cursor and the cursor
	public final void paint(final Graphics g) {
		render(g);
		if (anchored) {
			// Copy mode previews only a grey outline of the region. Other modes preview the real
			// shape, which is added to the drawing only on the second FIRE.
			if (mode == 8) {
				g.setColor(128, 128, 128);
				g.drawRect(Math.min(anchorX, cursorX), Math.min(anchorY, cursorY),
						Math.abs(cursorX - anchorX), Math.abs(cursorY - anchorY));
			}
			else {
				makeShape().draw(g);
			}
		}
		// The cursor uses the inverse of the background so it stays visible; a white background of
		// 255,255,255 gives a black cursor.
		g.setColor(255 - background[0], 255 - background[1], 255 - background[2]);
		g.drawLine(cursorX - 3, cursorY, cursorX + 3, cursorY);
		g.drawLine(cursorX, cursorY - 3, cursorX, cursorY + 3);
	}

	// the shape of the current mode between the marked point and the cursor
	private Layer makeShape() {
		// Sorting the two points lets them be marked in any order with a non-negative size. For
		// example, anchor (50,40) and cursor (10,70) give left 10, top 40, width 40 and height 30.
		final int left = Math.min(anchorX, cursorX);
		final int top = Math.min(anchorY, cursorY);
		final int right = Math.max(anchorX, cursorX);
		final int bottom = Math.max(anchorY, cursorY);
		switch (mode) {
			case 1: {
				final RectangleLayer rectangle = new RectangleLayer();
				rectangle.set(left, top, right - left, bottom - top, red, green, blue, solid);
				return rectangle;
			}
			case 2: {
				final CircleLayer circle = new CircleLayer();
				// In arc mode only half the ellipse is drawn, 180 degrees from arcStart.
				circle.set(left, top, right - left, bottom - top, arcStart, arc ? 180 : 360, red, green, blue, solid);
				return circle;
			}
			case 3: {
				// the point is at the top, or at the bottom when drawn inwards
				final TriangleLayer triangle = new TriangleLayer();
				final int pointY = inwards ? bottom : top;
				final int baseY = inwards ? top : bottom;
				// The point sits halfway across the box.
				triangle.set((left + right) / 2, pointY, left, baseY, right, baseY, red, green, blue, solid);
				return triangle;
			}
			// Only line mode reaches this branch in practice, because copy mode is handled before
			// makeShape is called.
			default: {
				final LineLayer line = new LineLayer();
				line.set(anchorX, anchorY, cursorX, cursorY, red, green, blue);
				return line;
			}
		}
	}

	// moves the cursor; a pencil that is down draws the path
	private void moveCursor(final int dx, final int dy) {
		// Keeps the cursor within 0..width-1 and 0..height-1.
		cursorX = Math.max(0, Math.min(getWidth() - 1, cursorX + dx));
		cursorY = Math.max(0, Math.min(getHeight() - 1, cursorY + dy));
		if (stroke != null) {
			addStrokePoint();
		}
		repaint();
	}

	private void addStrokePoint() {
		// The array holds x,y pairs and doubles when full: 32 ints hold 16 points, then grow to
		// 64.
		if (strokeCount * 2 == strokePoints.length) {
			final int[] grown = new int[strokePoints.length * 2];
			System.arraycopy(strokePoints, 0, grown, 0, strokePoints.length);
			strokePoints = grown;
		}
		strokePoints[strokeCount * 2] = cursorX;
		strokePoints[strokeCount * 2 + 1] = cursorY;
		strokeCount++;
		// The same array goes back with the new count after every point.
		stroke.set(strokePoints, strokeCount, red, green, blue);
	}

	// what FIRE does in the current mode
	private void fire() {
		switch (mode) {
			case 5:
				// The first FIRE puts the pencil down and adds the stroke to the drawing at once,
				// so the stroke shows while it grows. The second FIRE lifts the pencil.
				if (stroke == null) {
					stroke = new StrokeLayer();
					strokePoints = new int[32];
					strokeCount = 0;
					addStrokePoint();
					shapes.addElement(stroke);
				}
				else {
					stroke = null;
					strokePoints = null;
				}
				break;
			case 6: {
				final TextLayer words = new TextLayer();
				words.set(cursorX, cursorY, text, getFont(), red, green, blue);
				shapes.addElement(words);
				break;
			}
			case 7:
				if (image != null) {
					final SpriteLayer picture = new SpriteLayer();
					picture.set(cursorX, cursorY, image, transform);
					shapes.addElement(picture);
				}
				break;
			// Shape and copy modes take two presses: the first marks the anchor, the second
			// finishes the shape or copies the region.
			default:
				if (!anchored) {
					anchorX = cursorX;
					anchorY = cursorY;
					anchored = true;
				}
				else {
					anchored = false;
					if (mode == 8) {
						copyRegion();
					}
					else {
						shapes.addElement(makeShape());
					}
				}
		}
		repaint();
	}

	// copies the marked region of the drawing
	private void copyRegion() {
		final int width = Math.abs(cursorX - anchorX);
		final int height = Math.abs(cursorY - anchorY);
		// A region with zero width or height is skipped, and the earlier clipboard is kept.
		if (width > 0 && height > 0) {
			clipX = Math.min(anchorX, cursorX);
			clipY = Math.min(anchorY, cursorY);
			// The region is copied from a freshly rendered buffer, so neither the cursor nor the
			// preview is copied.
			clipboard = Image.createImage(getBuffer(), clipX, clipY, width, height, Sprite.TRANS_NONE);
		}
	}

	// pastes the copied region at the cursor; a cut also fills its old place with the background
	private void paste() {
		if (clipboard == null) {
			return;
		}
		// A cut also gets the old position, size and background colour, so its old place can be
		// covered.
		if (cutting) {
			final TintedSpriteLayer cut = new TintedSpriteLayer();
			cut.set(clipX, clipY, clipboard.getWidth(), clipboard.getHeight(), cursorX, cursorY,
					background[0], background[1], background[2], clipboard, transform);
			shapes.addElement(cut);
		}
		else {
			final SpriteLayer copy = new SpriteLayer();
			copy.set(cursorX, cursorY, clipboard, transform);
			shapes.addElement(copy);
		}
		repaint();
	}

	/**
	 * A held key acts as repeated presses, so the cursor keeps moving.
	 */
	protected final void keyRepeated(final int key) {
		keyPressed(key);
	}

	public final void keyPressed(final int key) {
		switch (key) {
			// Returns without a repaint, because the menu replaces this canvas.
			case KEY_POUND:
				display.setCurrent(menu);
				System.gc();
				return;
			case KEY_NUM1:
				if (!shapes.isEmpty()) {
					// Undoing the stroke being drawn also lifts the pencil, so later moves add no
					// points to the removed layer.
					if (shapes.lastElement() == stroke) {
						stroke = null;
					}
					shapes.removeElementAt(shapes.size() - 1);
				}
				break;
			case KEY_NUM2:
				inwards = !inwards;
				break;
			case KEY_NUM3:
				solid = !solid;
				break;
			case KEY_NUM4:
				paste();
				break;
			case KEY_NUM5:
				// Only two states are possible: no transform or mirrored.
				transform = (transform == Sprite.TRANS_NONE) ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
				break;
			case KEY_NUM6:
				arc = !arc;
				break;
			case KEY_NUM7:
				shapes.removeAllElements();
				stroke = null;
				System.gc();
				break;
			case KEY_NUM9:
				// Cycles through 0, 90, 180 and 270.
				arcStart = (arcStart + 90) % 360;
				break;
			default:
				// The moves and FIRE repaint on their own, so they return; unmapped keys fall
				// through to the repaint.
				switch (getGameAction(key)) {
					case LEFT:
						moveCursor(-STEP, 0);
						return;
					case RIGHT:
						moveCursor(STEP, 0);
						return;
					case UP:
						moveCursor(0, -STEP);
						return;
					case DOWN:
						moveCursor(0, STEP);
						return;
					case FIRE:
						fire();
						return;
				}
		}
		repaint();
	}

	// chooses the drawing tool and shows the canvas
	public final void setMode(final byte mode) {
		this.mode = mode;
		// A new tool drops a half-marked shape and an armed cut, and lifts the pencil.
		anchored = false;
		cutting = false;
		stroke = null;
		display.setCurrent(this);
		repaint();
	}

	// the copy that follows is a cut
	public final void armCut() {
		cutting = true;
	}

	public final void setText(final String text) {
		this.text = text;
	}

	public final void setImage(final Image image) {
		this.image = image;
	}

	public final void setPenColor(final int red, final int green, final int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public final void setBackgroundColor(final int red, final int green, final int blue) {
		// A new array replaces the old one, so an array returned earlier by getBackgroundColor
		// keeps the old values.
		background = new int[] {red, green, blue};
		repaint();
	}

	public final int[] getBackgroundColor() {
		return background;
	}

	public final Font getFont() {
		return Font.getFont(fontFace, fontStyle, fontSize);
	}

	public final void setFontFace(final int face) {
		fontFace = face;
	}

	public final void setFontSize(final int size) {
		fontSize = size;
	}

	public final void setFontStyle(final int style) {
		fontStyle = style;
	}

	public final Vector getShapes() {
		return shapes;
	}

	public final void setShapes(final Vector shapes) {
		this.shapes = shapes;
		// The stroke belongs to the old Vector, so the pencil is lifted.
		stroke = null;
		repaint();
	}

	// the drawing as it is exported: background and shapes, no cursor
	public final Image getBuffer() {
		final Image buffer = Image.createImage(getWidth(), getHeight());
		render(buffer.getGraphics());
		return buffer;
	}
}
