// Light scattered in the air of each beam's cone along the view ray, up to the scene: marched in steps over
// where the ray passes the cone, fading along the beam and toward its edge, dark where the lamp is shadowed.
VARYING vec2 uv;
uniform sampler2D Sampler0;
uniform sampler2D Sampler3;
uniform mat4 invViewProj;
uniform int beamCount;
uniform float beamScale;

#include lamp_shadow.glsl

void main() {
	vec2 size = vec2(textureSize(Sampler0, 0));
	vec2 pixel = min(floor(gl_FragCoord.xy * beamScale), size - 1.0);
	float depth = texelFetch(Sampler0, ivec2(pixel), 0).r;
	vec4 scene = invViewProj * vec4((pixel + 0.5) / size * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
	vec3 end = scene.xyz / scene.w;
	float rayLength = length(end);
	vec3 ray = end / rayLength;
	vec3 sum = vec3(0.0);
	for (int i = 0; i < beamCount; ++i) {
		vec4 t0 = texelFetch(Sampler3, ivec2(0, i), 0);
		vec4 t1 = texelFetch(Sampler3, ivec2(1, i), 0);
		vec4 t2 = texelFetch(Sampler3, ivec2(2, i), 0);
		vec3 axis = normalize(t1.xyz);
		// Where the ray passes the sphere around the cone.
		vec3 centre = t0.xyz + axis * (t0.w * 0.5);
		float radius = t0.w * sqrt(0.25 + t1.w * t1.w);
		float middle = dot(centre, ray);
		float chord = radius * radius - dot(centre, centre) + middle * middle;
		if (chord <= 0.0) {
			continue;
		}
		chord = sqrt(chord);
		float from = max(0.0, middle - chord);
		float to = min(rayLength, middle + chord);
		if (to <= from) {
			continue;
		}
		float stepLength = (to - from) / 24.0;
		vec4 lamp = texelFetch(Sampler3, ivec2(3, i), 0);
		vec4 axisFar = texelFetch(Sampler3, ivec2(4, i), 0);
		float scattered = 0.0;
		for (int j = 0; j < 24; ++j) {
			vec3 X = ray * (from + (float(j) + 0.5) * stepLength);
			vec3 v = X - t0.xyz;
			float along = dot(v, axis);
			if (along <= 0.0 || along >= t0.w) {
				continue;
			}
			float edge = 1.0 - length(v - axis * along) / (along * t1.w);
			if (edge <= 0.0) {
				continue;
			}
			float lit = t2.w >= 0.0 ? lampShadow(X, t2.w, lamp, axisFar) : 1.0;
			scattered += (1.0 - along / t0.w) * edge * lit;
		}
		sum += t2.rgb * scattered * stepLength;
	}
	fragColor = vec4(sum, 0.0);
}
