package dfki.km.medico.semsearch;

/**
 * A link of a result's HTML: target and shown text.
 */
public class HyperLink {

	private final String href;
	private final String text;

	public HyperLink(String href, String text) {
		this.href = href;
		this.text = text;
	}

	@Override
	public String toString() {
		return "<a href=\"" + href + "\">" + HtmlText.escape(text) + "</a>";
	}
}
