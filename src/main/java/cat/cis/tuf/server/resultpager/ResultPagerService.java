/*
 * Registers the result pager as a service with one installation verifier pointing at an example
 * page, then lets ServiceAdaptor finish initialization.
 */
package cat.cis.tuf.server.resultpager;

import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.registry.Verifier;

public class ResultPagerService extends ServiceAdaptor
{

    public ResultPagerService()
    {
        // intentional
    }

    /**
     * Returns a short description for this service.
     *
     * @return String
     */
    public String getDescription()
    {
        // Also forms the verifier's label, giving "Result Pager Installation Verification".
        return "Result Pager";
    }

    public void initialize(Object obj)
    {
        addVerifier(new Verifier("/tuf/resultpager/example.htm",
                getDescription() + " Installation Verification"));
        super.initialize(obj);
    }
}
