package cat.cis.tuf.common.rule.xml;

import java.util.Collection;

/**
 * The mappers, {@link cat.cis.tuf.common.xml.AbstractMapper}s, that read a rule file.
 */
public interface RuleMapperProvider {

    /**
     * RuleFactory passes this collection to the XMLReader for one parse.
     */
    public Collection getMappers();
}
