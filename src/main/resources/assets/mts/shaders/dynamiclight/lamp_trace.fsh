// The depth of the blocks a lamp sees, for one shadow tile: each pixel's ray from the lamp walks the voxel atlas
// block by block up to the far plane. Full blocks stop it where it enters them, shaped blocks where it meets one
// of their boxes; hits within the lamp's clearance are passed through, and a ray that meets nothing is dropped.
uniform sampler2D Sampler1;
uniform sampler2D Sampler4;
uniform mat4 lampInvViewProj;
uniform vec3 lampPos;
uniform vec3 lampForward;
uniform vec4 tile;
uniform vec2 lampDepth;
uniform float lampClearance;
uniform ivec3 voxelCamBlock;
uniform vec3 voxelCamFrac;
uniform ivec3 voxelMin;

// The atlas byte of a block: 0 empty, 255 full, else its shape id; blocks outside the window are empty.
int voxelAt(ivec3 block) {
	ivec3 offset = block - voxelMin;
	if (any(lessThan(offset, ivec3(0))) || any(greaterThanEqual(offset, ivec3(128, 64, 128)))) {
		return 0;
	}
	ivec2 texel = ivec2((block.y & 7) * 128 + (block.x & 127), ((block.y & 63) >> 3) * 128 + (block.z & 127));
	return int(texelFetch(Sampler1, texel, 0).r * 255.0 + 0.5);
}

// The nearest distance past the clearance at which the ray, from the block-local origin, meets a box of the
// shape, or -1.
float shapeHit(int shape, vec3 origin, vec3 reciprocal) {
	float nearest = -1.0;
	int count = int(texelFetch(Sampler4, ivec2(0, shape), 0).w + 0.5);
	for (int box = 0; box < 8 && box < count; ++box) {
		vec3 low = (texelFetch(Sampler4, ivec2(box * 2, shape), 0).xyz - origin) * reciprocal;
		vec3 high = (texelFetch(Sampler4, ivec2(box * 2 + 1, shape), 0).xyz - origin) * reciprocal;
		vec3 enter = min(low, high);
		vec3 leave = max(low, high);
		float from = max(max(enter.x, enter.y), max(enter.z, lampClearance));
		float to = min(min(leave.x, leave.y), leave.z);
		if (from <= to && (nearest < 0.0 || from < nearest)) {
			nearest = from;
		}
	}
	return nearest;
}

void main() {
	vec2 ndc = (gl_FragCoord.xy - tile.xy) / tile.z * 2.0 - 1.0;
	vec4 farPoint = lampInvViewProj * vec4(ndc, 1.0, 1.0);
	vec3 ray = normalize(farPoint.xyz / farPoint.w);
	// Each axis steps one way, a flat one too, whose boundaries are then too far to reach.
	vec3 direction = vec3(greaterThanEqual(ray, vec3(0.0))) * 2.0 - 1.0;
	vec3 reciprocal = direction / max(abs(ray), vec3(0.000001));
	// Walked relative to the camera's block, so the numbers stay small.
	vec3 origin = voxelCamFrac + lampPos;
	ivec3 cell = ivec3(floor(origin));
	vec3 next = (direction * (vec3(cell) - origin) + direction * 0.5 + 0.5) * abs(reciprocal);
	float entered = 0.0;
	for (int i = 0; i < 512 && entered < tile.w; ++i) {
		int voxel = voxelAt(cell + voxelCamBlock);
		float hit = -1.0;
		if (voxel == 255 && entered >= lampClearance) {
			hit = entered;
		} else if (voxel != 0 && voxel != 255) {
			hit = shapeHit(voxel, origin - vec3(cell), reciprocal);
		}
		if (hit >= 0.0 && hit < tile.w) {
			float forward = dot(ray * hit, lampForward);
			gl_FragDepth = (lampDepth.x * -forward + lampDepth.y) / forward * 0.5 + 0.5;
			fragColor = vec4(0.0);
			return;
		}
		if (next.x <= next.y && next.x <= next.z) {
			entered = next.x;
			next.x += abs(reciprocal.x);
			cell.x += int(direction.x);
		} else if (next.y <= next.z) {
			entered = next.y;
			next.y += abs(reciprocal.y);
			cell.y += int(direction.y);
		} else {
			entered = next.z;
			next.z += abs(reciprocal.z);
			cell.z += int(direction.z);
		}
	}
	discard;
}
