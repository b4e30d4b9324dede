/*
 * Shows a prefuse graph of annotation nodes as an animated force-directed view, with a colour
 * legend and an Expand button beside it. The constructor binds the caller's graph to a new
 * Visualization and installs label and polygon renderers. It then registers one endlessly
 * repeating action list that recolours, lays out and repaints on every pass, and starts it. Node
 * fill colour comes from the integer "type" column, and the legend reads the same colour fields,
 * so the two stay in step. Expand walks the shared graph, fetches one level of subclasses for each
 * node whose "status" is 1, and links them as new children.
 */
package dfki.km.medico.demo.gui.prefuse;

import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.semsearch.DistanceLimitedSearch;
import dfki.km.medico.semsearch.RankedSubclass;
import dfki.km.medico.semsearch.RankedSubclassList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import prefuse.Constants;
import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.assignment.DataColorAction;
import prefuse.action.layout.graph.ForceDirectedLayout;
import prefuse.activity.Activity;
import prefuse.controls.PanControl;
import prefuse.controls.ZoomControl;
import prefuse.data.Graph;
import prefuse.data.Node;
import prefuse.data.expression.Predicate;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.render.AbstractShapeRenderer;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.LabelRenderer;
import prefuse.render.PolygonRenderer;
import prefuse.render.Renderer;
import prefuse.util.ColorLib;
import prefuse.visual.AggregateTable;
import prefuse.visual.VisualItem;
import prefuse.visual.expression.InGroupPredicate;

public class PrefuseAnnotationsRenderer extends Display {

	private static final long serialVersionUID = 361214614633803196L;

    /**
     * Group names. prefuse names the node and edge tables of a graph group by appending ".nodes"
     * and ".edges", so NODES and EDGES must keep matching GRAPH.
     */
    public static final String GRAPH = "graph";
    public static final String NODES = "graph.nodes";
    public static final String EDGES = "graph.edges";
    public static final String AGGR  = "aggregates";
    
    /**
     * Black, used as the text colour of every node.
     */
    private final int COLOR_BACK = ColorLib.rgb(0,0,0);
    /**
     * Fill colours keyed by node type 0 to 3; getLegend prints these same values, so changing one
     * here changes the legend too.
     */
    private final int COLOR_ROOT = ColorLib.rgb(255, 200, 200);
    private final int COLOR_ANATOMY = ColorLib.rgb(138,197,244);
    private final int COLOR_DISEASE = ColorLib.rgb(243,163,255);
    private final int COLOR_CHARACTERISTIC = ColorLib.rgb(223,224,92);
    
    /**
     * Column the label renderer reads; expandAnnotations writes the labels of new nodes into this
     * same column.
     */
    private String m_label = "name";
    /**
     * The same graph object that initDataGroups registers with the visualization, and that
     * expandAnnotations adds nodes and edges to.
     */
    private Graph g;

    public PrefuseAnnotationsRenderer(Graph g) {
        // Display keeps this Visualization in m_vis, which the rest of the constructor configures.
        super(new Visualization());
        this.g = g;
        
        // -- set up visualization --
        initDataGroups();

        // -- set up renderers --
        Logger.getLogger("prefuse").setLevel(Level.OFF);
        // Predicates over the integer type column: 0 root (listed as Image in the legend), 1
        // anatomy, 2 disease, 3 characteristic.
        Predicate rootPredicate = ExpressionParser.predicate("type==0");
        Predicate anatomyPredicate = ExpressionParser.predicate("type==1");
        Predicate diseasePredicate = ExpressionParser.predicate("type==2");
        Predicate characteristicPredicate = ExpressionParser.predicate("type==3");

        LabelRenderer nodeR 
            = new LabelRenderer(m_label);
        // Filled, left-aligned label boxes with rounded corners; this is the default for every
        // item not matched by a later rule.
        nodeR.setRenderType(AbstractShapeRenderer.RENDER_TYPE_FILL);
        nodeR.setHorizontalAlignment(Constants.LEFT);
        nodeR.setRoundedCorner(8, 8);

        Renderer polyR = new PolygonRenderer(Constants.POLY_TYPE_CURVE);
        ((PolygonRenderer)polyR).setCurveSlack(0.15f);

        DefaultRendererFactory drf = new DefaultRendererFactory();
        drf.setDefaultRenderer(nodeR);
        // Items in the aggregates group are drawn as curved polygons instead of labels.
        drf.add("ingroup('aggregates')", polyR);

        m_vis.setRendererFactory(drf);

        // -- set up processing actions --
        
        // colors
        ColorAction nStroke = new ColorAction(NODES, 
                VisualItem.STROKECOLOR);
        nStroke.setDefaultColor(ColorLib.gray(100));
        nStroke.add("_hover", ColorLib.gray(50));
        
        ColorAction nFill = new ColorAction(NODES, 
                VisualItem.FILLCOLOR);
        nFill.setDefaultColor(ColorLib.gray(255));
        // Rules are checked in the order they are added, so a hovered node takes the hover colour
        // before its type is considered; a node whose type is none of 0 to 3 stays white.
        nFill.add(new InGroupPredicate("_hover"), ColorLib.rgb(255, 200, 200));
        nFill.add(rootPredicate, COLOR_ROOT);
        nFill.add(anatomyPredicate, COLOR_ANATOMY);
        nFill.add(diseasePredicate, COLOR_DISEASE);
        nFill.add(characteristicPredicate, COLOR_CHARACTERISTIC);

        ColorAction nEdges = new ColorAction(EDGES, 
                VisualItem.STROKECOLOR);
        nEdges.setDefaultColor(ColorLib.gray(100));

        ColorAction aStroke = new ColorAction(AGGR, 
                VisualItem.STROKECOLOR);
        aStroke.setDefaultColor(ColorLib.gray(200));
        aStroke.add("_hover", ColorLib.rgb(255,100,100));
        
        // Registered on its own under "textColor" and also added to the colors list below, so it
        // runs on every layout pass as well.
        ColorAction textColorAction = new ColorAction(NODES, VisualItem.TEXTCOLOR, COLOR_BACK);
        m_vis.putAction("textColor", textColorAction);

        int[] palette = new int[] {
        		ColorLib.rgba(255, 200, 200, 150), 
        		ColorLib.rgba(200, 255, 200, 150), 
        		ColorLib.rgba(200, 200, 255, 150)
        };
        // Aggregate fill is picked from the three translucent palette entries by the nominal value
        // of each aggregate's type column.
        DataColorAction dataColorAction = new DataColorAction(AGGR, "type", Constants.NOMINAL, VisualItem.FILLCOLOR, palette);
        
        // recolor
        ActionList colors = new ActionList();
        colors.add(nStroke);
        colors.add(nFill);
        colors.add(nEdges);
        colors.add(aStroke);
        colors.add(dataColorAction);
        colors.add(textColorAction);
        
        // runs indefinitely
        ActionList layout = new ActionList(Activity.INFINITY);
        // Recolouring runs first in each pass, so hover changes and newly added nodes get their
        // colours before layout and repaint.
        layout.add(colors);
        // Force-directed layout over the whole graph group; the true argument keeps nodes inside
        // the display bounds.
        layout.add(new ForceDirectedLayout(GRAPH, true));
        layout.add(new RepaintAction());
        m_vis.putAction("layout", layout);

        setSize(300,300);
        pan(100, 120);

        // -- launch and set up Swing UI --
        setHighQuality(true);
        addControlListener(new AggregateDragControl());
        addControlListener(new ZoomControl());
        addControlListener(new PanControl());
        
        // compute initial layout
        m_vis.run("layout");
    }
    
    /**
     * Must run before any action is built, because the NODES, EDGES and AGGR groups exist only
     * once the graph and the aggregate table are registered here. Edges ignore mouse input, and
     * the aggregate table gains the polygon and type columns that the polygon renderer and the
     * DataColorAction read.
     */
    private void initDataGroups() {
		m_vis.addGraph(GRAPH, g);
        m_vis.setInteractive(EDGES, null, false);
        m_vis.setValue(NODES, null, VisualItem.SHAPE, new Integer(Constants.SHAPE_ELLIPSE));
        
        AggregateTable at = m_vis.addAggregates(AGGR);
        at.addColumn(VisualItem.POLYGON, float[].class);
        at.addColumn("type", int.class);
    }
    
    public JPanel getLegend() {
    	// Masking with 0x00FFFFFF drops the alpha byte before hex formatting; for example
    	// COLOR_ANATOMY, rgb(138,197,244), becomes "8ac5f4".
    	String content = "<html><body><table>" +
    			"<tr><td bgcolor=\"" + Integer.toHexString(COLOR_ROOT & 0x00FFFFFF) +"\" width=\"20px\"></td><td>Image</td></tr>" +
    			"<tr><td bgcolor=\"" + Integer.toHexString(COLOR_ANATOMY & 0x00FFFFFF) +"\"></td><td>Anatomy</td></tr>" +
    			"<tr><td bgcolor=\"" + Integer.toHexString(COLOR_CHARACTERISTIC & 0x00FFFFFF) +"\"></td><td>Characteristic</td></tr>" +
    			"<tr><td bgcolor=\"" + Integer.toHexString(COLOR_DISEASE & 0x00FFFFFF) +"\"></td><td>Disease</td></tr>" +
    			"</body></html>";
    	JEditorPane legend = new JEditorPane("text/html", content);
    	legend.setEditable(false);
    	legend.setBorder(new TitledBorder("Legend"));
    	legend.setMaximumSize(new Dimension(120,150));
    	
    	// Holds the Expand button, which calls expandAnnotations on this display.
    	JPanel control = new JPanel();
    	control.setLayout( new BoxLayout( control, BoxLayout.PAGE_AXIS ) );
    	control.setBackground(Color.WHITE);
    	control.setPreferredSize(new Dimension(100,50));
    	control.setMinimumSize(new Dimension(100,50));
    	JButton buttonExpand = new JButton("Expand");
    	buttonExpand.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				expandAnnotations();
			}

		});
    	buttonExpand.setAlignmentX(Component.CENTER_ALIGNMENT);
    	control.add(buttonExpand);
    	
    	JPanel panel = new JPanel();
    	panel.setLayout( new BoxLayout( panel, BoxLayout.PAGE_AXIS ) );
    	panel.setBackground(Color.WHITE);
    	panel.add(legend);
    	panel.add(Box.createRigidArea(new Dimension(0,10)));
    	panel.add(control);
    	
    	return panel;
    }
    
	/**
	 * Adds the direct subclasses of every node with status 1 as new nodes,
	 * then marks the newly added nodes as expandable (status 1).
	 */
	private void expandAnnotations() {
		
		// Status 1 means not yet expanded, 0 means expanded, and 2 means added during this call.
		// Children get 2, not 1, so this first loop cannot expand them again in the same click;
		// the second loop then promotes them to 1 so the next click can expand them.
		Iterator it = g.nodes();
		while (it.hasNext()) {
			Node node = (Node) it.next();
			if (Integer.parseInt(node.get("status").toString()) == 1) {
				node.set("status", 0);
				// A new search object is built for every expanded node, from a relative config
				// path.
				DistanceLimitedSearch dls = new DistanceLimitedSearch("src/main/resources/config/SemSearchConf/FMA.properties");
				// Distance 1 asks for the direct subclasses of the node's uri only.
				RankedSubclassList subclasses = dls.getMSubclasses(node.getString("uri"), 1);
				for (RankedSubclass currentSubClass : subclasses.getList()) {
		    		Node newNode = g.addNode();
		    		newNode.set("uri", currentSubClass.getUri());
		    		// Labels come from the "fma" list for type 1 and the "disease" list for type
		    		// 2; any other parent type throws IllegalArgumentException as soon as a
		    		// subclass is found.
		    		if (Integer.parseInt(node.get("type").toString()) == 1) {
						newNode.set("name", UriResolver.getInstance().getSaytList("fma").getLabel(currentSubClass.getUri()));
		    		} else if (Integer.parseInt(node.get("type").toString()) == 2) {
						newNode.set("name", UriResolver.getInstance().getSaytList("disease").getLabel(currentSubClass.getUri()));
		    		} else {
		    			throw new IllegalArgumentException("The mode " + node.get("type") + " is unknown!");
		    		}
					// Children inherit the parent's type, so they get the same fill colour and
					// label source.
					newNode.set("type", Integer.parseInt(node.get("type").toString()));
					newNode.set("status", 2);
		    		g.addEdge(node, newNode);
		    	}
			}
		}
		
		// Second pass: turns this click's children into expandable nodes.
		Iterator it2 = g.nodes();
		while (it2.hasNext()) {
			Node node = (Node) it2.next();
			if (Integer.parseInt(node.get("status").toString()) == 2) {
				node.set("status", 1);
			}
		}		
		
	}

}
