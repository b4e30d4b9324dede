/*
 * Shows a 300 by 100 panel holding an indeterminate progress bar with painted text, and
 * immediately starts the indexing thread that updates that bar, so constructing the panel starts a
 * full index run.
 */
package dfki.km.medico.contentsearch.siftindex;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class SiftIndex extends JPanel {
    
    private static final long serialVersionUID = 9164003707356032875L;
    public static final String CREATE = "Create";
    private JProgressBar bar; 
    
    public SiftIndex(){
       
        createProgressBar();
        setSize(300,100);
        this.add(this.bar);
        this.setVisible(true);
        new LuceneIndexThread(bar).start();
    }
    
    private void createProgressBar() {
        this.bar = new JProgressBar();
        bar.setMaximum(100);
        bar.setIndeterminate( true );
        bar.setStringPainted( true );
        
    }

}
