package Midlet;

import org.kalmeo.kuix.core.KuixMIDlet;

import unnamed.MainMenu;

/**
 * The game's MIDlet: it opens the main menu when it starts.
 */
public class Midlet_2 extends KuixMIDlet {

    /**
     * Runs when the MIDlet's content is built; the main menu is the first frame.
     */
    protected void initContent() {
        org.kalmeo.kuix.core.a.a().add(new MainMenu(this));
    }

    /**
     * Ends the MIDlet.
     */
    public void quit() {
        // destroyApp runs before notifyDestroyed, so its cleanup finishes before the platform is
        // told the MIDlet is done.
        destroyApp(true);
        notifyDestroyed();
    }
}
