// Stand-in for Minecraft 1.12.2's Minecraft: the client. Making it opens the game window (an LWJGL Display) and
// sets up GUI drawing as vanilla does for this window: GUI pixels at scale 2, depths 0 to 1000 in front.
package net.minecraft.client;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Minecraft {
	private static Minecraft instance;
	/** displayWidth */
	public final int field_71443_c = 854;
	/** displayHeight */
	public final int field_71440_d = 480;
	private final SimpleReloadableResourceManager resourceManager = new SimpleReloadableResourceManager();
	/** renderEngine: the texture manager. */
	public TextureManager field_71446_o = new TextureManager(resourceManager);
	/** fontRenderer */
	public final FontRenderer field_71466_p = new FontRenderer(field_71446_o);
	private final RenderItem renderItem = new RenderItem(field_71446_o);
	private final RenderManager renderManager = new RenderManager(field_71446_o);
	/** renderGlobal */
	public final RenderGlobal field_71438_f = new RenderGlobal();
	/** framebufferMc: the main framebuffer the world is drawn into. */
	private Framebuffer framebuffer;
	/** currentScreen */
	public GuiScreen field_71462_r;
	/** world: the client's world, null while none is loaded. */
	public World field_71441_e;
	/** player: the client's own player. */
	public EntityPlayerSP field_71439_g;
	/** playerController */
	public final PlayerControllerMP field_71442_b = new PlayerControllerMP();
	/** gameSettings */
	public final GameSettings field_71474_y = new GameSettings();
	private final SoundHandler soundHandler = new SoundHandler();
	/** entityRenderer */
	public final EntityRenderer field_71460_t = new EntityRenderer();
	/** Stand-in: true while single player's integrated server runs. */
	public boolean integratedServerIsRunning;

	public Minecraft() throws LWJGLException {
		instance = this;
		Display.setDisplayMode(new DisplayMode(field_71443_c, field_71440_d));
		Display.setTitle("Minecraft 1.12.2");
		Display.create();
		GL11.glViewport(0, 0, field_71443_c, field_71440_d);
		field_71460_t.func_78478_c();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_ALPHA_TEST);
		GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
		framebuffer = new Framebuffer(field_71443_c, field_71440_d, true);
	}

	/** getMinecraft */
	public static Minecraft func_71410_x() {
		return instance;
	}

	/** isSingleplayer */
	public boolean func_71356_B() {
		return integratedServerIsRunning;
	}

	/** getCurrentServerData: the remote server joined; the stand-in host joins none. */
	public ServerData func_147104_D() {
		return null;
	}

	/** getResourceManager */
	public IResourceManager func_110442_L() {
		return resourceManager;
	}

	/** getTextureManager */
	public TextureManager func_110434_K() {
		return field_71446_o;
	}

	/** getRenderManager */
	public RenderManager func_175598_ae() {
		return renderManager;
	}

	/** getFramebuffer */
	public Framebuffer func_147110_a() {
		return framebuffer;
	}

	/** loadWorld: the client's world, whose blocks the world renderer now draws. */
	public void func_71403_a(World world) {
		field_71441_e = world;
		field_71438_f.func_72732_a(world);
	}

	/** Stand-in for one frame of the game loop: the world drawn at those partial ticks, then shown in the window. */
	public void renderFrame(float partialTicks) {
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTicks));
		field_71460_t.func_78471_a(partialTicks, System.nanoTime());
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTicks));
		framebuffer.func_147609_e();
		framebuffer.func_147615_c(field_71443_c, field_71440_d);
		Display.update();
	}

	/** getSoundHandler */
	public SoundHandler func_147118_V() {
		return soundHandler;
	}

	/** getRenderItem */
	public RenderItem func_175599_af() {
		return renderItem;
	}

	/** displayGuiScreen: closes the open screen, then opens the screen at the GUI size of the window. */
	public void func_147108_a(GuiScreen screen) {
		if (field_71462_r != null) {
			field_71462_r.func_146281_b();
		}
		field_71462_r = screen;
		if (screen != null) {
			screen.func_146280_a(this, field_71443_c / 2, field_71440_d / 2);
		}
	}
}
