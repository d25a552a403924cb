package ObteTro;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Loads an OData service's metadata (url + "/$metadata", an EDMX document) into
 * ServiceMetadata: each schema with its entity and complex types and its entity sets.
 */
public class MetadataLoader {

    private ServiceMetadata metadata;

    /** Fetches and reads the metadata of the service at the context's url. */
    public void load(OperationContext ctx) throws DataException {
        // The url is used as given, so a trailing "/" gives "//$metadata".
        String url = ctx.getProperty("url") + "/$metadata";
        Element root;
        try {
            // The factory is not namespace-aware by default, so tag names keep their prefix, such
            // as "edmx:DataServices". children() strips it.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(ExcelTableReader.fetchSheetData(ctx, url))))
                    .getDocumentElement();
        } catch (DataException e) {
            throw e;
        } catch (Exception e) {
            throw DataErrors.create("The metadata from [{0}] is not valid XML: {1}", new Object[]{url, ErrorDetail.describe(e)});
        }
        ServiceMetadata loaded = new ServiceMetadata();
        List<Element> schemas = new ArrayList<>();
        for (Element services : children(root, "DataServices")) {
            schemas.addAll(children(services, "Schema"));
        }
        for (Element s : schemas) {
            MetadataSchema schema = new MetadataSchema(s.getAttribute("Namespace"));
            List<Element> types = children(s, "EntityType");
            // Complex types are stored as EntityType too, so findType finds them as well. They
            // have no Key.
            types.addAll(children(s, "ComplexType"));
            for (Element t : types) {
                EntityType type = new EntityType(t.getAttribute("Name"), schema.namespace);
                for (Element p : children(t, "Property")) {
                    type.properties.add(new EntityProperty(p.getAttribute("Name"), p.getAttribute("Type"),
                            !p.getAttribute("Nullable").equals("false")));
                }
                for (Element key : children(t, "Key")) {
                    for (Element ref : children(key, "PropertyRef")) {
                        type.keys.add(ref.getAttribute("Name"));
                    }
                }
                schema.types.add(type);
            }
            loaded.schemas.add(schema);
        }
        // Entity sets name their type by its qualified name, which may be in a later schema.
        for (int i = 0; i < schemas.size(); i++) {
            for (Element container : children(schemas.get(i), "EntityContainer")) {
                for (Element set : children(container, "EntitySet")) {
                    // loaded.schemas was filled in the same order as schemas, so index i is the
                    // same schema in both.
                    loaded.schemas.get(i).entitySets.add(new EntitySet(set.getAttribute("Name"), loaded.findType(set.getAttribute("EntityType"))));
                }
            }
        }
        // Assigned only after everything is read, so a failed load keeps the metadata from before.
        metadata = loaded;
    }

    public ServiceMetadata getMetadata() {
        return metadata;
    }

    /** Drops the metadata read. */
    public void close() {
        metadata = null;
    }

    /** The child elements of the local name, whatever their prefix. */
    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            // The greedy match strips everything up to the last colon: "edmx:DataServices" becomes
            // "DataServices".
            if (n instanceof Element && ((Element) n).getTagName().replaceFirst("^.*:", "").equals(name)) {
                found.add((Element) n);
            }
        }
        return found;
    }
}
