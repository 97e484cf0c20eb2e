package torrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import privevel.items.components.AItemPack;
import privevel.rendering.TooltipTextureMetadata;
import privevel.rendering.TooltipTextureMetadata.ScalingType;

import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.config.GuiUtils;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class TooltipTexturesTest {
	@BeforeClass
	public static void startGame() throws Exception {
		//Tooltips are drawn after a game frame, which leaves the depth test on; here over black.
		StartedGame.start().frame(0);
		GL11.glClearColor(0, 0, 0, 1);
	}

	/** Draws a two-line tooltip whose text area starts at (112, 88) in GUI pixels. */
	private static void drawTooltip(Item item) {
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		GuiUtils.drawHoveringText(new ItemStack(item), Arrays.asList("Line", "Line"), 100, 100, 427, 240, -1, Minecraft.func_71410_x().field_71466_p);
	}

	/** The colour drawn at a GUI pixel, which is 2x2 window pixels counted from the window's bottom. */
	private static int pixel(int guiX, int guiY) {
		ByteBuffer pixel = BufferUtils.createByteBuffer(4);
		GL11.glReadPixels(guiX * 2, 480 - guiY * 2 - 1, 1, 1, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, pixel);
		return (pixel.get(0) & 255) << 16 | (pixel.get(1) & 255) << 8 | pixel.get(2) & 255;
	}

	@Test
	public void packItemsDrawTheirTooltipTexturesAndOtherItemsThePlainTooltip() {
		//Between the two lines of text: the toolbox's nine-slice centre, else the vanilla background.
		drawTooltip(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mts:sample.toolbox")));
		assertEquals(0x3CA0A0, pixel(113, 98));
		drawTooltip(new Item());
		int plainBackground = pixel(113, 98);
		assertTrue(Integer.toHexString(plainBackground), plainBackground != 0 && (plainBackground & 0x00FF00) == 0);
		//The text lies over the background: the first line's L is white.
		assertEquals(0xFFFFFF, pixel(113, 90));
		//The sign's border tile starts 4 pixels out from the text with its gold corner, over the plain background.
		drawTooltip(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mts:sample.sign")));
		assertEquals(0xE0B040, pixel(108, 84));
		assertEquals(plainBackground, pixel(113, 98));
		//The mod's menu texture has no .mcmeta file: stretched, its grey behind the text, and no error logged.
		Item barrel = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mts:other.barrel"));
		((AItemPack<?>) ((BuilderItem) barrel).getItem()).definition.general.tooltipBackground = "mts:textures/guis/inventory.png";
		assertEquals("", errorsOf(() -> drawTooltip(barrel)));
		assertEquals(0xC6C6C6, pixel(113, 98));
	}

	private static String errorsOf(Runnable action) {
		PrintStream standardError = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setErr(new PrintStream(errors, true));
		try {
			action.run();
		} finally {
			System.setErr(standardError);
		}
		return new String(errors.toByteArray(), StandardCharsets.UTF_8);
	}

	private static TooltipTextureMetadata metadata(String path, String mcmeta) {
		return TooltipTextureMetadata.get("test", path, location -> mcmeta == null ? null : new ByteArrayInputStream(mcmeta.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void unusableMetadataFallsBackToStretch() {
		assertEquals(ScalingType.STRETCH, metadata("none.png", null).scalingType);
		String errors = errorsOf(() -> {
			assertEquals(ScalingType.STRETCH, metadata("bad.png", "{\"gui\": ").scalingType);
			assertEquals(ScalingType.STRETCH, metadata("nocentre.png", "{\"gui\": {\"scaling\": {\"type\": \"nine_slice\", \"width\": 8, \"height\": 16, \"border\": {\"left\": 4, \"right\": 4}}}}").scalingType);
		});
		assertTrue(errors, errors.contains("test:bad.png") && errors.contains("test:nocentre.png: border leaves no center slice"));
	}

	private static List<String> slices(TooltipTextureMetadata metadata, int width, int height) {
		List<String> slices = new ArrayList<String>();
		metadata.render(0, 0, width, height, (x, y, drawWidth, drawHeight, u, v, sourceWidth, sourceHeight, textureWidth, textureHeight) -> slices.add(x + "," + y + " " + drawWidth + "x" + drawHeight + " from " + u + "," + v + " " + sourceWidth + "x" + sourceHeight));
		return slices;
	}

	@Test
	public void nineSliceClampsItsBordersAndTilesCropTheLastTile() {
		//Borders of 8 in a 10x10 target shrink to 5 each: four corners and no edges or centre.
		TooltipTextureMetadata nineSlice = metadata("nine.png", "{\"gui\": {\"scaling\": {\"type\": \"nine_slice\", \"width\": 24, \"height\": 24, \"border\": 8}}}");
		assertEquals(Arrays.asList("0,0 5x5 from 0,0 5x5", "5,0 5x5 from 19,0 5x5", "0,5 5x5 from 0,19 5x5", "5,5 5x5 from 19,19 5x5"), slices(nineSlice, 10, 10));
		TooltipTextureMetadata tile = metadata("tile.png", "{\"gui\": {\"scaling\": {\"type\": \"tile\", \"width\": 4, \"height\": 4}}}");
		assertEquals(Arrays.asList("0,0 4x3 from 0,0 4x3", "4,0 4x3 from 0,0 4x3", "8,0 2x3 from 0,0 2x3"), slices(tile, 10, 3));
	}

	@Test
	public void locationsAreNormalisedAndReadFromThePacks() {
		List<String> opened = new ArrayList<String>();
		TooltipTextureMetadata.get("pack", "\\textures\\a.png", location -> { opened.add(location); return null; });
		TooltipTextureMetadata.get("pack", "other:textures/b.png", location -> { opened.add(location); return null; });
		assertEquals(Arrays.asList("pack:textures/a.png.mcmeta", "other:textures/b.png.mcmeta"), opened);
		TooltipTextureMetadata sign = TooltipTextureMetadata.get("other", "/assets/sample/textures/tooltips/sign_border.png");
		assertEquals("sample:textures/tooltips/sign_border.png", sign.resourceLocation);
		assertEquals(ScalingType.TILE, sign.scalingType);
	}
}
