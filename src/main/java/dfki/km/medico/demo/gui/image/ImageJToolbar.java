/*
 * Hosts ImageJ's AWT tool bar inside a Swing panel so it can be placed in Swing layouts.
 */
package dfki.km.medico.demo.gui.image;

import ij.gui.Toolbar;

import javax.swing.JPanel;

public class ImageJToolbar extends JPanel
{
   private static final long serialVersionUID = 3788286157861957133L;

   public ImageJToolbar()
   {
      Toolbar toolbar = new Toolbar();
      this.add(toolbar);
   }
}
