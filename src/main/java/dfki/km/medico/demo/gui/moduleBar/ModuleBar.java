/*
 * Builds the titled "Special Functions" panel, which stacks two buttons that both start disabled.
 * "Automatic Annotation" runs WorkflowMedico001 on the current Setup curve and shows the resulting
 * classification triples in a review frame. Those triples are copied into the ImageAnnotations
 * store only when Commit is pressed; Reject just closes the frame. "Body/Non-Body" runs
 * BodyRegionDetector on the curve's file and adds each returned contour to the ROI manager as a
 * named polygon ROI. Both handlers report failures in a dialog.
 */
package dfki.km.medico.demo.gui.moduleBar;

import dfki.km.medico.BodyRegionDetector.src.BodyRegionDetector;
import dfki.km.medico.BodyRegionDetector.src.ContourTool.Node;
import dfki.km.medico.annotation.BRConverter;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.common.gui.GuiHelper;
import dfki.km.medico.demo.gui.image.WorkflowImageHandler;
import dfki.km.medico.demo.gui.management.Windows;
import dfki.km.medico.tsa.applications.WorkflowMedico001;

import ij.gui.PolygonRoi;
import ij.gui.Roi;

import java.awt.Dimension;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.talsaRex.ui.TalsaRex;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

public class ModuleBar extends JPanel{	
	private static final long serialVersionUID = -2438142240373997517L;

	public ModuleBar()
	{					
		// The compound border puts 3 pixels of empty space inside the titled border on every side.
		this.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder("Special Functions"),
						BorderFactory.createEmptyBorder(3,3,3,3)));

		Box box = new Box(BoxLayout.Y_AXIS);

		/*
		 * Workflow Button
		 */
		
		JButton buttonExecuteWorkflow = new JButton("Automatic Annotation");
		buttonExecuteWorkflow.addActionListener(
				new ActionListener()
				{

					@Override
					public void actionPerformed(ActionEvent e) {
						
						// A null curve means no image is loaded, and the else branch asks the user
						// to open one.
						if(Setup.getInstance().getCurve() != null)
						{

							WorkflowMedico001 workflow = new WorkflowMedico001(Setup.getInstance().getCurve().getJavaURI());
							try {
								
								// Any exception from the workflow run or from building the review
								// frame reaches the outer catch and is reported as a DICOM header
								// error.
								workflow.execute(new URIImpl("http://workflow001"));
								final Model classificationModel = workflow.getClassificationModel(); // triples with the classification results
								
								// A null or empty model means nothing was classified, which shows
								// the information dialog instead of a review frame.
								if(classificationModel != null && !classificationModel.isEmpty())
								{
								/* 
								 * Now create a new Window for checking the result before
								 * classificationModel is stored in the TSA
								 */								
								JInternalFrame frame = null;
								try {
									frame = TalsaRex.showView("plugins/views/HiddenPlugins/EmptyPanel", null);
									frame.setTitle("Workflow Information");
								} catch (Exception e1) {
									e1.printStackTrace();
								}
	
								/* 
								 * Add modell to temporary tsc and render with workflowImageHandler 
								 */
								TripleStoreConnection tsc = new TripleStoreConnection();
								// The results first go into a separate connection, so the review
								// frame renders them without writing to the ImageAnnotations
								// store.
								tsc.addModel(classificationModel);								
								
								Box box = new Box(BoxLayout.Y_AXIS);
								
								WorkflowImageHandler workflowImageHandler = new WorkflowImageHandler(tsc);
								box.add(workflowImageHandler);
								
								Windows.getInstance().setWorkflowImageHandler(workflowImageHandler);
								
								JComponent panel = new JPanel();
								final JButton buttonCommit = new JButton("Commit");
								final JButton buttonReject = new JButton("Reject");
	
								// A final copy is needed because frame is assigned inside a try,
								// and the anonymous Commit and Reject listeners can only capture
								// effectively final locals.
								final JInternalFrame resultFrame = frame;										
								resultFrame.setPreferredSize(new Dimension(625,875));
																
								buttonCommit.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										// Commit writes the reviewed triples into the shared
										// ImageAnnotations connection, then reloads the ROI
										// manager's existing annotations, and only after that
										// closes the review frame.
										TripleStoreConnectionManager
										.getInstance()
										.getConnectionByName("ImageAnnotations")
										.addModel(classificationModel);
										
										Windows.getInstance().getROIManager().loadExistingAnnotations();
	
										try {
											// A listener can veto setClosed; a veto leaves the
											// frame open and only prints the stack trace.
											resultFrame.setClosed(true);
										} catch (PropertyVetoException e1) {
											e1.printStackTrace();
										}
									}
								});
								buttonReject.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										try {
											resultFrame.setClosed(true);
										} catch (PropertyVetoException e1) {
											e1.printStackTrace();
										}
									}
								});									
	
								panel.add(buttonCommit);
								panel.add(buttonReject);
	
								
								box.add(panel);
								frame.add(box);
								
								// pack sizes the frame from the 625 by 875 preferred size set
								// above.
								frame.pack();
								}
								else
								{
									JOptionPane.showMessageDialog(null,"No objects could be detected on the image", "Information", JOptionPane.INFORMATION_MESSAGE);
								}
							} catch (Exception e1) {
								
								JOptionPane.showMessageDialog(null,
										"An error occured. Maybe the image file does not contain all necessary DICOM attributes.", "Error in DICOM header",JOptionPane.ERROR_MESSAGE);
								e1.printStackTrace();
							}
						}else
						{
							JOptionPane.showMessageDialog(null,
									"Please open an image before using this functionality", "Information",JOptionPane.INFORMATION_MESSAGE);
						}

					}
				});
		// A disabled button fires no action events, so this handler runs only after
		// setEnabled(true) is called.
		buttonExecuteWorkflow.setEnabled(false); // Currently disabled !
		box.add(buttonExecuteWorkflow);
		box.add(Box.createVerticalStrut(3));			

		/*
		 *  Body/Non-Body Button
		 */
		JButton buttonBodyNonBodyDetection = new JButton("Body/Non-Body");
		buttonBodyNonBodyDetection.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println(Setup.getInstance().getCurve().getFile().getAbsolutePath());
				
				try {
					// Each element of the result is one contour given as a list of nodes, which
					// BRConverter turns into an AWT polygon.
					ArrayList<ArrayList> result = BodyRegionDetector.getBodyRegion(Setup.getInstance().getCurve().getFile().getAbsolutePath());
					int i = 1;
					for(ArrayList<Node> al : result)
					{
						Polygon newPoly = BRConverter.nodeListToPolygon(al);
						Roi newRoi = new PolygonRoi(newPoly,Roi.FREEROI);
						// Names count from 1, so three contours are named body region 1, body
						// region 2 and body region 3.
						newRoi.setName("body region "+i);
						// Each region is set as the current image's ROI, and then the image's ROI
						// is read back and passed to the ROI manager.
						Windows.getInstance().getImageHandler().getImagePlus().setRoi(newRoi);
						Windows.getInstance().getROIManager().addRoi(Windows.getInstance().getImageHandler().getImagePlus().getRoi());
						i++;
					}
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(null,
							"An error occured. Maybe the image file does not contain all necessary DICOM attributes.", "Error in DICOM header",JOptionPane.ERROR_MESSAGE);
				}
				
				
			}
			
		});
		buttonBodyNonBodyDetection.setEnabled(false); // Currently disabled !
		box.add(buttonBodyNonBodyDetection);

	

		
		this.add(box);
		// This runs after both buttons have been created and added, and it gives the two stacked
		// buttons equal widths.
		GuiHelper.makeButtonWidthEqual(buttonBodyNonBodyDetection,buttonExecuteWorkflow);
	}
}
