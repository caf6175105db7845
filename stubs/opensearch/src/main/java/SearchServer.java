/*
 * Stand-in for the Elasticsearch server the statistics service reads: one OpenSearch node in this
 * JVM on 127.0.0.1:9200, single node, data in a temporary folder.
 */
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.opensearch.common.settings.Settings;
import org.opensearch.node.InternalSettingsPreparer;
import org.opensearch.node.Node;
import org.opensearch.transport.Netty4Plugin;

public class SearchServer {

	public static void main(String[] args) throws Exception {
		Settings settings = Settings.builder()
				.put("path.home", Files.createTempDirectory("opensearch").toString())
				.put("discovery.type", "single-node")
				.put("network.host", "127.0.0.1")
				.put("http.port", 9200)
				.build();
		new Node(InternalSettingsPreparer.prepareEnvironment(settings, Map.of(), null, () -> "search-stub"), List.of(Netty4Plugin.class), true) {
		}.start();
		// The node's threads are daemons: keep the JVM alive.
		Thread.currentThread().join();
	}
}
