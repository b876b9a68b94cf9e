import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Handles OK and Cancel for the text entry screen of MainMenuCanvas.
 */
final class TextEntryListener implements CommandListener {
    final public void commandAction(Command c, Displayable d) {
        if(c == MainMenuCanvas.getOkCommand(menu)) {
            // If empty string is entered, issue an alert.
            if(textField.getString().trim().length() == 0) { // Blank string
                // An alert set with no next screen goes back to the current one when it is
                // dismissed.
                MainMenuCanvas.getDisplay(menu).setCurrent(new Alert("Nothing entered", "You have not entered any text!", null,
                  AlertType.INFO));
            } else { // Text entered is not blank.
                // The trimmed text is stored, so leading and trailing spaces are dropped.
                MainMenuCanvas.getOwner(menu).setText(textField.getString().trim());

                MainMenuCanvas.getOwner(menu).setMode((byte)6);

            }
        } else if(c == MainMenuCanvas.getCancelCommand(menu)) {
            // switching screens will cause a paint call
            // so garbage collect here to free some memory.
            System.gc();
            MainMenuCanvas.getDisplay(menu).setCurrent(MainMenuCanvas.getOwner(menu));
        }
    }
    private final TextField textField;
    private final MainMenuCanvas menu;
    TextEntryListener(MainMenuCanvas menu, TextField textField) {
        this.menu = menu;
        this.textField=textField;
    }
}
