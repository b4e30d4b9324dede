/*
 * Each test resets three Config flags, the main frame and the composer-ready flag, then calls
 * RadSemMT.main with at most one option and checks an effect of that option, mostly the menu
 * titles of the opened window. start returns those titles in menu-bar order, in List.toString
 * form, and the After method disposes the frame each test opened.
 */
package org.talsaRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.gui.management.ThemeSelector;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Test;

/**
 * RadSemMT.main, as the README's start command runs it, opens the main window; each option has its
 * effect.
 */
public class RadSemMTTest {

	/**
	 * The tail of a List.toString result, so it also closes the bracket; for example, no options
	 * gives [File, Annotations, Search, CBIR, Help, Perspective, Platform, Test].
	 */
	private static final String PLUGIN_MENUS = ", Perspective, Platform, Test]";

	/** Runs the start with the given options and returns the menus of the window it opened. */
	private static String start(String... args) {
		Config.getInstance().setProperty("searchOnly", "false");
		Config.getInstance().setProperty("annotationOnly", "false");
		Config.getInstance().setProperty("looknfeel", "os");
		// Cleared so that the isShowing check below throws a NullPointerException unless main
		// created a new frame.
		TalsaRex.m_MainFrame = null;
		RadSemMT.visualQueryComposerReady = false;
		RadSemMT.main(args);
		assertTrue(TalsaRex.m_MainFrame.isShowing());
		JMenuBar menuBar = TalsaRex.m_MainFrame.getJMenuBar();
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			menus.add(menuBar.getMenu(i).getText());
		}
		return menus.toString();
	}

	@After
	public void closeWindow() {
		TalsaRex.m_MainFrame.dispose();
	}

	@Test
	public void startOpensTheWindowWithAllMenusInTheSystemLookAndFeel() {
		assertEquals("[File, Annotations, Search, CBIR, Help" + PLUGIN_MENUS, start());
		assertEquals(ThemeSelector.getInstance().getTheme(), UIManager.getLookAndFeel().getClass().getName());
	}

	@Test
	public void searchOnly() {
		assertEquals("[Search, CBIR, Help" + PLUGIN_MENUS, start("--searchOnly"));
	}

	@Test
	public void annotationOnly() {
		assertEquals("[File, Annotations, Help" + PLUGIN_MENUS, start("--annotationOnly"));
		// the splash loop ends here too, so the process can exit
		assertTrue(RadSemMT.visualQueryComposerReady);
	}

	@Test
	public void radlexAnnotatesAnatomyWithRadLex() {
		start("--radlex");
		assertEquals("http://bioontology.org/projects/ontologies/radlex/radlex_owl_dl#RID1385",
				UriResolver.getInstance().getSaytList("fma").getUri("heart"));
	}

	@Test
	public void noLnfKeepsTheLookAndFeel() throws Exception {
		// Metal is set before start, so finding it still in place afterwards shows that --no-lnf
		// left the look and feel alone.
		UIManager.setLookAndFeel(new MetalLookAndFeel());
		start("--no-lnf");
		assertEquals(MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass());
	}
}
