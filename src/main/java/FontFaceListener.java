import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

/**
 * Applies the face chosen in choiceList to the drawing canvas.
 */
final class FontFaceListener implements CommandListener {
    /**
     * Method handles user actions. It checks by identity if the Ok or
     * the Cancel command was selected.
     */
    final public void commandAction(Command c, Displayable d) {
        if(c == MainMenuCanvas.getOkCommand(menu)) {
            // Indices 0, 1 and 2 give system, monospace and proportional faces; any other index
            // leaves the face unchanged.
            switch(choiceList.getSelectedIndex()) {
                case 0 :
                    MainMenuCanvas.getOwner(menu).setFontFace(Font.FACE_SYSTEM);
                    break;
                case 1 :
                    MainMenuCanvas.getOwner(menu).setFontFace(Font.FACE_MONOSPACE);
                    break;
                case 2 :
                    MainMenuCanvas.getOwner(menu).setFontFace(Font.FACE_PROPORTIONAL);
                    break;
            }
            // OK goes on to backList to keep choosing. Cancel goes straight back to the drawing
            // canvas and leaves the face as it was.
            MainMenuCanvas.getDisplay(menu).setCurrent(backList);
        } else if(c == MainMenuCanvas.getCancelCommand(menu)) {
            // switching screens will cause a paint call
            // so garbage collect here to free some memory.
            System.gc();
            MainMenuCanvas.getDisplay(menu).setCurrent(MainMenuCanvas.getOwner(menu));
        }
    }
    private final List choiceList;
    private final List backList;
    private final MainMenuCanvas menu;
    FontFaceListener(MainMenuCanvas menu, List choiceList, List backList) {
        this.menu = menu;
        this.choiceList=choiceList;
        this.backList=backList;
    }
}
