package dfki.km.medico.common.exceptions;

/**
 * A semantic (concept-based) query could not be built or answered.
 */
public class SemanticQueryException extends Exception {

	private static final long serialVersionUID = 1L;

	public SemanticQueryException(String message) {
		super(message);
	}

	public SemanticQueryException(String message, Throwable cause) {
		super(message, cause);
	}
}
