// Stand-in backend: endpoints of one area of the app.
package stubserver;

/** Shop management (notes/manage.md): my shop, my goods, shop orders. */
public class ManageApi extends Api {

    @Override
    public void register(StubServer s) {
    }
}
