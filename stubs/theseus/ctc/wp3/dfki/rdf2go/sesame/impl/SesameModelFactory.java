/* Stand-in for the rdf2go-backed OWL API 2 implementation theseus.ctc.wp3.dfki (not served by any registry): makes Sesame-backed rdf2go models. */
package theseus.ctc.wp3.dfki.rdf2go.sesame.impl;

import org.openrdf.rdf2go.RepositoryModelFactory;

/**
 * rdf2go models in Sesame repositories (in memory; the "Reasoning" setting chooses inference).
 */
public class SesameModelFactory extends RepositoryModelFactory {
}
