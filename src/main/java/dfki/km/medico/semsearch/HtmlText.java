/*
 * Escapes HTML text, replacing the ampersand first so that later entities stay intact; null gives
 * an empty string.
 */
package dfki.km.medico.semsearch;

final class HtmlText {

	private HtmlText() {
	}

	static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
