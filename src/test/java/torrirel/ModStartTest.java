/*
 * Checks what mod startup registered from the two sample packs: each pack item as a mod item, one
 * creative tab per pack with its display name, and a malformed definition reported in the error
 * log while the rest still load.
 */
package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class ModStartTest {
	@BeforeClass
	public static void startGame() throws Exception {
		StartedGame.start();
	}

	@Test
	public void startRegistersEveryPackItemAndOneTabPerPack() {
		for (String name : new String[] { "mts:sample.chair", "mts:sample.paintgun", "mts:sample.scanner", "mts:sample.sign", "mts:sample.toolbox", "mts:sample.seat", "mts:sample.flatbed", "mts:other.barrel", "mts:other.crate" }) {
			// The name is the failure message, so a missing item is named.
			assertTrue(name, ForgeRegistries.ITEMS.getValue(new ResourceLocation(name)) instanceof BuilderItem);
		}
		assertEquals("Sample Pack", BuilderCreativeTab.createdTabs.get("sample").func_78013_b());
		assertEquals("Other Pack", BuilderCreativeTab.createdTabs.get("other").func_78024_c());
		assertEquals(2, BuilderCreativeTab.createdTabs.size());
	}

	@Test
	public void malformedDefinitionIsReportedAndSkipped() {
		// The whole log is the failure message, to show what was reported instead.
		assertTrue(StartedGame.errorLog, StartedGame.errorLog.contains("[mts] ERROR: Could not parse") && StartedGame.errorLog.contains("broken.json"));
		assertNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mts:other.broken")));
		assertEquals(20, ForgeRegistries.ITEMS.getValuesCollection().size());
	}
}
