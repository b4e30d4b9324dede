/*
 * Checks that the "AllOntologies" triple store connection exists and can answer a query for
 * subclasses of TissueType. test returns true when both checks pass and otherwise throws
 * MedicoQueryResultException.
 */
package dfki.km.medico.demo.triplestore;

import dfki.km.medico.common.exceptions.MedicoQueryResultException;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.tsa.generated.unified.TissueType;

import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.vocabulary.RDFS;

/**
 * The Class TripleStoreConnectionTester class implements a test routine
 * that tests the connection to the default central Triple Store.
 */
public class TripleStoreConnectionTester
{
  public static boolean test()
  {
    TripleStoreConnection tsc = TripleStoreConnectionManager.getInstance().getConnectionByName("AllOntologies");
    // A missing connection is reported by throwing, so callers get either true or an exception and
    // never false.
    if(tsc == null) throw new MedicoQueryResultException("Could not connect to the central triple store.");

    // Only a null result counts as failure; an empty result still passes.
    if(tsc.getFindStatementsSubjects(Variable.ANY, RDFS.subClassOf, TissueType.RDFS_CLASS) == null)
    {
      throw new MedicoQueryResultException("Could not retrieve any TissueType annotations from the Triple Store.\n" +
                                           "Is the connection to the Triple Store working correctly?");
    }
    
    return true;
  }
}
