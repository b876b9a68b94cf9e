/*
 * Handles Ok and Cancel on a font style choice list. Ok clears the menu's style flags, adds the
 * flag picked by the selected index, passes the result to the owner's setFontStyle and then shows
 * the back list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

final class FontStyleListener implements CommandListener {
    final public void commandAction(Command c, Displayable d) {
        if(c == MainMenuCanvas.getOkCommand(menu)) {
            // Clear the flags before any actions.
            MainMenuCanvas.clearFlags(menu,0);
            // Index 0 and index 1 each add one flag; any other index leaves the flags cleared
            // without calling setFontStyle.
            switch(choiceList.getSelectedIndex()) {
                case 0 :
                    MainMenuCanvas.getOwner(menu).setFontStyle(MainMenuCanvas.addFlags(menu,0));
                    break;
                case 1 :
                    MainMenuCanvas.getOwner(menu).setFontStyle(MainMenuCanvas.addFlags(menu,1));
                    break;
            }
            // This runs after either case or neither, so the back list is shown whatever the
            // selection.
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
    FontStyleListener(MainMenuCanvas menu, List choiceList, List backList) {
        this.menu = menu;
        this.choiceList=choiceList;
        this.backList=backList;
    }
}
