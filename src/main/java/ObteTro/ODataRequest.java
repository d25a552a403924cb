package ObteTro;

import java.util.Map;

/**
 * Fetches one page of an OData entity set, tablehref, with the query options select, filter,
 * orderby and skip, the inline count when count is set, and skiptoken (as "$skiptoken=..."):
 * a row per entry, its properties as content_properties_NAME, with the feed's next link as
 * meta:nextpage and its count as odata:count.
 */
public class ODataRequest implements ScriptEnvironment.Operation {

    /**
     * This order is the order of the options in the URL.
     */
    private static final String[][] OPTIONS = {{"$select", "select"}, {"$filter", "filter"}, {"$orderby", "orderby"}, {"$skip", "skip"}};

    @Override
    public void run(OperationContext ctx) throws DataException {
        RequiredProperties.check("tablehref", ctx);
        StringBuilder url = new StringBuilder(ctx.getProperty("tablehref"));
        for (String[] option : OPTIONS) {
            String value = ctx.getProperty(option[1]);
            if (!ConfigUtil.isEmpty(value)) {
                // tablehref may already carry a query, hence '?' or '&'. A '+' left by the
                // encoding is sent as %20.
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(option[0]).append('=')
                        .append(ConfigUtil.urlEncode(value).replace("+", "%20"));
            }
        }
        if (ConfigUtil.toBoolean(ctx.getProperty("count"), false)) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append("$inlinecount=allpages");
        }
        if (!ConfigUtil.isEmpty(ctx.getProperty("skiptoken"))) {
            // Appended without encoding, since it already holds the full "$skiptoken=..." text.
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(ctx.getProperty("skiptoken"));
        }
        XmlRowParser parser = new XmlRowParser(ctx);
        // true asks for local names, so the feed's namespace prefixes do not affect the paths.
        parser.setMappings(Map.of("elementmappath#1", "/feed/link[@rel='next']/@href", "elementmapname#1", "meta:nextpage",
                "elementmappath#2", "/feed/count", "elementmapname#2", "odata:count"), "/feed/entry", true);
        parser.parse(ExcelTableReader.fetchSheetData(ctx, url.toString()));
        for (DataRecord row : parser.getRows()) {
            ctx.getResultWriter().write(row);
            // Each row is pushed as soon as it is written, one output row per entry.
            ctx.pushOutput();
        }
    }
}
