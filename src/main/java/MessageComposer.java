import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * This class implements a TextBox for entering a text message which is intended
 * for sending along with an image. The form contains two Command control objects
 * for going back to MmsComposeForm and sending the message.
 */
final class MessageComposer extends TextBox implements CommandListener {

    private Command backCommand;
    private Command sendCommand;

    /**
     * The TextBox holds up to 500 characters of any input and edits the text part of the message
     * built for the owner form.
     */
    public MessageComposer(MmsComposeForm owner) {

        // message TextBox -- titled "Message", no initial text,
        // capacity of 500 chars and no input constraints
        super("Message", "", 500, TextField.ANY);

        this.owner = owner;

        backCommand = new Command("Back", Command.BACK, 1);
        sendCommand = new Command("Send", Command.OK, 1);

        addCommand(backCommand);
        addCommand(sendCommand);
        setCommandListener(this);
    }

    // invoked when a command is selected by the user
    public final void commandAction(Command c, Displayable d) {

        // message is not send, the screen returns to MmsComposeForm
        if (c == backCommand) {
            // Back keeps the typed text, because this TextBox is not cleared.
            MmsComposeForm.getDisplay(this.owner).setCurrent(this.owner);
        } else if (c == sendCommand) {
            // Sending runs on its own thread so that opening the connection and sending, which
            // both block, do not hold up the UI event thread.
            Thread sendTask = new Thread(new SendTask(this));
            sendTask.start();
        }
    }
    private final MmsComposeForm owner;

    static MmsComposeForm getOwner(MessageComposer composer) {
        return composer.owner;
    }
}
