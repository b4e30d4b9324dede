package dfki.km.medico.common.exceptions;

/**
 * A query to a triple store gave no usable result.
 */
public class MedicoQueryResultException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MedicoQueryResultException(String message) {
		super(message);
	}
}
