// A round glow around each corona whose test point the scene does not hide.
VARYING vec2 uv;
uniform sampler2D Sampler0;
uniform sampler2D Sampler3;
uniform int coronaCount;
uniform float aspect;

void main() {
	vec2 size = vec2(textureSize(Sampler0, 0));
	vec3 sum = vec3(0.0);
	for (int i = 0; i < coronaCount; ++i) {
		vec4 t0 = texelFetch(Sampler3, ivec2(0, i), 0);
		float glow = max(0.0, 1.0 - length((uv - t0.xy) * vec2(aspect, 1.0)) / t0.w);
		vec4 t1 = texelFetch(Sampler3, ivec2(1, i), 0);
		if (glow <= 0.0 || t1.x < 0.0 || t1.y < 0.0 || t1.x > 1.0 || t1.y > 1.0) {
			continue;
		}
		if (t1.z > texelFetch(Sampler0, ivec2(min(t1.xy * size, size - 1.0)), 0).r + 0.0005) {
			continue;
		}
		sum += texelFetch(Sampler3, ivec2(2, i), 0).rgb * glow * glow;
	}
	fragColor = vec4(sum, 0.0);
}
