/*
 * Waits as a discoverable Bluetooth serial-port service for one incoming project, then rebuilds it
 * as layers scaled to this screen and hands them to the drawing canvas. The constructor opens the
 * service, shows a running gauge and starts run on its own thread, which blocks in acceptAndOpen
 * until a sender connects. Cancel closes the notifier; if run then fails, the cancelled flag makes
 * it return quietly instead of showing the error alert.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import app.render.CircleLayer;
import app.render.Layer;
import app.render.LineLayer;
import app.render.RectangleLayer;
import app.render.SpriteLayer;
import app.render.StrokeLayer;
import app.render.TextLayer;
import app.render.TintedSpriteLayer;
import app.render.TriangleLayer;

// waits for a project sent by ProjectSender and shows it on the canvas
public final class ReceiveForm extends Form implements CommandListener, Runnable {

    // the service ProjectSender looks for
    private static final String SERVICE_URL = "btspp://localhost:F1E4D0C8BBA051908370605148302614;name=Graffiti";

    private final Display display;
    private final DrawCanvas canvas;
    private final Command cancelCommand;
    private StreamConnectionNotifier notifier = null;
    /**
     * Written by the Cancel command on the user-interface thread and read by run on the receiving
     * thread, to tell a cancel from a real failure.
     */
    private boolean cancelled = false;

    // throws when Bluetooth is not switched on
    public ReceiveForm(final Display display, final DrawCanvas canvas) throws IOException {
        super("Receive Project");
        this.display = display;
        this.canvas = canvas;
        // Made discoverable with the general inquiry access code so other devices can find this
        // one while the service waits.
        LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
        notifier = (StreamConnectionNotifier)Connector.open(SERVICE_URL);
        append(new Gauge("Waiting for project ....", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        addCommand(cancelCommand);
        setCommandListener(this);
        display.setCurrent(this);
        // Started last, because run uses notifier at once and the cancel command must already be
        // listened for.
        new Thread(this).start();
    }

    // receives the project: screen size, background, then the shapes
    public final void run() {
        StreamConnection connection = null;
        DataInputStream in = null;
        try {
            connection = notifier.acceptAndOpen();
            in = connection.openDataInputStream();
            // The sender's width and height come first; each factor maps its coordinates to this
            // canvas, e.g. a 240-wide sender on a 176-wide canvas gives 176/240, so x 120 becomes
            // 88.
            final double hFactor = (double)canvas.getWidth() / in.readInt();
            final double vFactor = (double)canvas.getHeight() / in.readInt();
            final int red = in.readInt();
            final int green = in.readInt();
            final int blue = in.readInt();
            // Each shape starts with a type byte matching Layer.getType; newLayer turns it into an
            // empty layer and throws IOException for an unknown type.
            final int count = in.readInt();
            final Vector shapes = new Vector();
            for (int i = 0; i < count; i++) {
                final byte type = in.readByte();
                final Layer shape = newLayer(type);
                byte[] data;
                // types 7 and 8 carry raw binary data
                if (type == 7 || type == 8) {
                    // Binary layers are prefixed by their byte length, and readFully blocks until
                    // every byte has arrived.
                    data = new byte[in.readInt()];
                    in.readFully(data);
                }
                else {
                    // Number-based layers come as one UTF string, turned into the bytes that
                    // fromBytes parses.
                    data = in.readUTF().getBytes();
                }
                shape.fromBytes(data);
                // Scaled after decoding, since fromBytes restores the sender's own coordinates.
                shape.resize(hFactor, vFactor);
                shapes.addElement(shape);
                System.gc();
            }
            // The canvas is changed only once every shape has been read, so a failure part-way
            // leaves the current drawing as it was.
            canvas.setBackgroundColor(red, green, blue);
            canvas.setShapes(shapes);
            display.setCurrent(canvas);
        }
        catch (final Exception e) {
            if (cancelled) {
                return;
            }
            e.printStackTrace();
            final Alert alert = new Alert("Error!", "The project could not be received! :-(", null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            final Command okCommand = new Command("OK", Command.OK, 1);
            alert.addCommand(okCommand);
            alert.setCommandListener(new ErrorAlertListener(this, okCommand));
            display.setCurrent(alert);
        }
        // closed whether the project came or not
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
                // The notifier is closed whether or not a project came, so each form receives at
                // most one project.
                notifier.close();
            }
            catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    // the shape of the given type, as the canvas mode that makes it
    private static Layer newLayer(final byte type) throws IOException {
        // Numbers follow the canvas modes and each layer's getType.
        switch (type) {
            case 1: return new RectangleLayer();
            case 2: return new CircleLayer();
            case 3: return new TriangleLayer();
            case 4: return new LineLayer();
            case 5: return new StrokeLayer();
            case 6: return new TextLayer();
            case 7: return new SpriteLayer();
            case 8: return new TintedSpriteLayer();
        }
        throw new IOException("Unknown shape " + type);
    }

    // cancel stops waiting and returns to the canvas
    public final void commandAction(final Command c, final Displayable d) {
        if (c == cancelCommand) {
            // Set before closing the notifier, so run sees the cancel when its wait fails.
            cancelled = true;
            try {
                notifier.close();
            }
            catch (final IOException e) {
                e.printStackTrace();
            }
            System.gc();
            display.setCurrent(canvas);
        }
    }

    /**
     * Static accessors take the form as an argument rather than using this.
     */
    static Display getDisplay(final ReceiveForm form) {
        return form.display;
    }

    static DrawCanvas getCanvas(final ReceiveForm form) {
        return form.canvas;
    }
}
