package privevel.entities.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import privevel.baseclasses.AnimationSwitchbox;
import privevel.baseclasses.ColorRGB;
import privevel.baseclasses.ComputedVariable;
import privevel.baseclasses.Point3D;
import privevel.baseclasses.RotationMatrix;
import privevel.baseclasses.TransformationMatrix;
import privevel.jsondefs.AJSONItem;
import privevel.jsondefs.JSONAnimatedObject;
import privevel.jsondefs.JSONLight;
import privevel.jsondefs.JSONLight.JSONLightBlendableComponent;
import privevel.jsondefs.JSONPaintGroup;
import privevel.jsondefs.JSONParticle;
import privevel.jsondefs.JSONSubDefinition;
import privevel.mcinterface.AWrapperWorld;
import privevel.mcinterface.IWrapperNBT;
import privevel.rendering.ModelParser;
import privevel.rendering.RenderableModelObject;
import privevel.rendering.RenderableParticle;
import privevel.rendering.RenderableVertices;

/**
 * An entity made from a pack definition, with named variables kept in step between the sides.
 */
public abstract class AEntityD_Definable<JSONDefinition extends AJSONItem> extends AEntityB_Existing {
	/** Saved data keys of the paint groups' options, each followed by its group's key. */
	private static final String PAINT_OPTION_KEY = "paintOption_";

	public final JSONDefinition definition;
	/** The variant of the definition the entity shows: its base paint; the first when its data names none. */
	public JSONSubDefinition subDefinition;
	private final Map<String, ComputedVariable> variables = new HashMap<String, ComputedVariable>();
	/** The options the paint groups show; a group not in here shows its default look. */
	private final Map<JSONPaintGroup, JSONPaintGroup.PaintDefinition> paintOptions = new HashMap<JSONPaintGroup, JSONPaintGroup.PaintDefinition>();
	/** On once the entity has been repainted. */
	public final ComputedVariable repaintedVar = getOrCreateVariable("repainted");
	/** The entity's scale on each axis, and its scale at the start of this tick. */
	public final Point3D scale = new Point3D(1, 1, 1);
	public final Point3D prevScale = new Point3D(1, 1, 1);
	/** The switchboxes of the model's animated objects, by object name. */
	public final Map<String, AnimationSwitchbox> animatedObjectSwitchboxes = new HashMap<String, AnimationSwitchbox>();
	/**
	 * This frame's brightness and colour of the light components that have their own, and the colour of each
	 * light, set by {@link #updateLightBrightness(float)}.
	 */
	public final Map<JSONLightBlendableComponent, Float> lightComponentBrightnessValues = new HashMap<JSONLightBlendableComponent, Float>();
	public final Map<JSONLightBlendableComponent, ColorRGB> lightComponentColorValues = new HashMap<JSONLightBlendableComponent, ColorRGB>();
	public final Map<JSONLight, ColorRGB> lightColorValues = new HashMap<JSONLight, ColorRGB>();
	/** The objects of the model the client draws, made on the first frame it draws the entity. */
	private List<RenderableModelObject> modelObjects;
	/** This frame's orientation and scale of the entity, and the transform they make, which its objects draw in. */
	private final RotationMatrix renderOrientation = new RotationMatrix();
	private final Point3D renderScale = new Point3D();
	private final TransformationMatrix renderTransform = new TransformationMatrix();
	/** The particles the model has given off on the client. */
	private final List<RenderableParticle> particles = new ArrayList<RenderableParticle>();

	public AEntityD_Definable(AWrapperWorld world, IWrapperNBT data, JSONDefinition definition) {
		super(world, data);
		this.definition = definition;
		subDefinition = definition.definitions.get(0);
		updateSubDefinition(data.getString("subName"));
		for (JSONPaintGroup group : definition.getPaintGroups()) {
			setPaintOption(group, group.getDefinition(data.getString(PAINT_OPTION_KEY + group.key)));
		}
		if (definition.rendering != null && definition.rendering.animatedObjects != null) {
			for (JSONAnimatedObject object : definition.rendering.animatedObjects) {
				animatedObjectSwitchboxes.put(object.objectName, new AnimationSwitchbox(this, object.animations, null));
			}
		}
	}

	/**
	 * Also saves the pack item the entity is made from, which makes it again from the data, and its paint.
	 */
	@Override
	public IWrapperNBT save(IWrapperNBT data) {
		super.save(data);
		data.setString("packID", definition.packID);
		data.setString("systemName", definition.systemName);
		data.setString("subName", subDefinition.subName);
		paintOptions.forEach((group, option) -> data.setString(PAINT_OPTION_KEY + group.key, option.subName));
		return data;
	}

	/**
	 * Also keeps the tick's starting scale, and on the client moves the model's particles and gives off new ones
	 * where their variables are on.
	 */
	@Override
	public void update() {
		super.update();
		prevScale.set(scale);
		if (world.isClient()) {
			particles.removeIf(particle -> !particle.update());
			if (definition.rendering != null && definition.rendering.particles != null) {
				for (JSONParticle particle : definition.rendering.particles) {
					if (getOrCreateVariable(particle.variable).isActive) {
						particles.add(new RenderableParticle(this, particle));
					}
				}
			}
		}
	}

	/**
	 * Returns the variable with that key, made at 0 on first use.
	 */
	public ComputedVariable getOrCreateVariable(String variableKey) {
		return variables.computeIfAbsent(variableKey, key -> new ComputedVariable(this, key));
	}

	/**
	 * Returns the value of the variable kept within 0 and 1, as a level of light.
	 */
	public float getVariableLevel(String variableKey) {
		return (float) Math.max(0, Math.min(1, getOrCreateVariable(variableKey).currentValue));
	}

	/**
	 * Sets this frame's brightness of the light components that have a switch of their own, and the colours of
	 * the lights and components that name one.
	 */
	public void updateLightBrightness(float partialTicks) {
		if (definition.rendering != null && definition.rendering.lightObjects != null) {
			for (JSONLight light : definition.rendering.lightObjects) {
				if (light.color != null) {
					lightColorValues.computeIfAbsent(light, key -> new ColorRGB(Integer.parseInt(key.color, 16)));
				}
				for (JSONLightBlendableComponent component : light.blendableComponents) {
					if (component.variable != null) {
						lightComponentBrightnessValues.put(component, getVariableLevel(component.variable));
					}
					if (component.color != null) {
						lightComponentColorValues.computeIfAbsent(component, key -> new ColorRGB(Integer.parseInt(key.color, 16)));
					}
				}
			}
		}
	}

	/**
	 * Switches the entity to the definition's variant with that sub-name; a name the definition lacks changes
	 * nothing.
	 */
	public void updateSubDefinition(String subName) {
		for (JSONSubDefinition variant : definition.definitions) {
			if (variant.subName.equals(subName)) {
				subDefinition = variant;
			}
		}
	}

	/**
	 * Returns the option the group shows, or null when it shows its default look.
	 */
	public JSONPaintGroup.PaintDefinition getPaintOption(JSONPaintGroup group) {
		return paintOptions.get(group);
	}

	/**
	 * Makes the group show the option, or its default look for null.
	 */
	public void setPaintOption(JSONPaintGroup group, JSONPaintGroup.PaintDefinition option) {
		if (option != null) {
			paintOptions.put(group, option);
		} else {
			paintOptions.remove(group);
		}
	}

	/**
	 * Draws the entity's model for this frame on the client, in the space of the entity's position.
	 */
	public void render(float partialTicks) {
		if (modelObjects == null) {
			//The objects of the model file, and those the entity's lights name that the file lacks.
			modelObjects = new ArrayList<RenderableModelObject>();
			if (definition.rendering != null) {
				Map<String, RenderableVertices> objects = definition.rendering.modelName != null ? ModelParser.parseModel("/assets/" + definition.packID + "/" + definition.rendering.modelName) : new HashMap<String, RenderableVertices>();
				Map<String, JSONAnimatedObject> animatedObjects = new HashMap<String, JSONAnimatedObject>();
				Map<String, JSONLight> lights = new LinkedHashMap<String, JSONLight>();
				if (definition.rendering.animatedObjects != null) {
					definition.rendering.animatedObjects.forEach(object -> animatedObjects.put(object.objectName, object));
				}
				if (definition.rendering.lightObjects != null) {
					definition.rendering.lightObjects.forEach(light -> lights.put(light.objectName, light));
				}
				objects.forEach((name, vertices) -> modelObjects.add(new RenderableModelObject(this, name, vertices, animatedObjects.get(name), lights.remove(name))));
				lights.forEach((name, light) -> modelObjects.add(new RenderableModelObject(this, name, null, animatedObjects.get(name), light)));
			}
		}
		getInterpolatedOrientation(renderOrientation, partialTicks);
		renderTransform.resetTransforms().applyRotation(renderOrientation).applyScaling(renderScale.set(prevScale).interpolate(scale, partialTicks));
		for (RenderableModelObject object : modelObjects) {
			object.render(renderTransform, partialTicks);
		}
		for (RenderableParticle particle : particles) {
			particle.render(partialTicks);
		}
	}

	@Override
	public void remove() {
		super.remove();
		if (modelObjects != null) {
			for (RenderableModelObject object : modelObjects) {
				object.destroy();
			}
		}
	}
}
