/*
 * Maps OpenGL extension names to short ids so that the extension list persisted by
 * DeviceGlExtensions stays compact. resolve returns the mapped id when the exact name is a key and
 * otherwise returns the name itself, so the output can mix ids and full names. TABLE is filled
 * once by the static initializer when the class loads, and this class never writes to it
 * afterwards.
 */
package com.huawei.appgallery.devicekit.impl.bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 扩展数据表
 */
public class GlExtensionsDataTable {
    /**
     * Public and mutable. Lookups are exact and case-sensitive, so "gl_oes_depth24" is not found
     * and passes through unchanged.
     */
    public static final Map<String, String> TABLE = new HashMap<>();

    /**
     * 通过映射获取gl扩展id
     *
     * @param name 需要id的gl扩展名称
     * @return 该扩展名称对应的id
     */
    public static String resolve(String name) {
        // Checking containsKey before get means a null name returns null, since no null key is
        // stored. An unknown name such as "GL_X" comes back as "GL_X".
        if (TABLE.containsKey(name)) {
            return TABLE.get(name);
        } else {
            return name;
        }
    }

    static {
        // Ids are case-sensitive strings. Single characters 1 to 9, A to Z and a to z come first,
        // and "A" and "a" are different ids.
        TABLE.put("GL_EXT_debug_marker", "1");
        TABLE.put("GL_ARM_rgba8", "2");
        TABLE.put("GL_ARM_mali_shader_binary", "3");
        TABLE.put("GL_OES_depth24", "4");
        TABLE.put("GL_OES_depth_texture", "5");
        TABLE.put("GL_OES_depth_texture_cube_map", "6");
        TABLE.put("GL_OES_packed_depth_stencil", "7");
        TABLE.put("GL_OES_rgb8_rgba8", "8");
        TABLE.put("GL_EXT_read_format_bgra", "9");
        TABLE.put("GL_OES_compressed_paletted_texture", "A");
        TABLE.put("GL_OES_compressed_ETC1_RGB8_texture", "B");
        TABLE.put("GL_OES_standard_derivatives", "C");
        TABLE.put("GL_OES_EGL_image", "D");
        TABLE.put("GL_OES_EGL_image_external", "E");
        TABLE.put("GL_OES_EGL_image_external_essl3", "F");
        TABLE.put("GL_OES_EGL_sync", "G");
        TABLE.put("GL_OES_texture_npot", "H");
        TABLE.put("GL_OES_vertex_half_float", "I");
        TABLE.put("GL_OES_required_internalformat", "J");
        TABLE.put("GL_OES_vertex_array_object", "K");
        TABLE.put("GL_OES_mapbuffer", "L");
        TABLE.put("GL_EXT_texture_format_BGRA8888", "M");
        TABLE.put("GL_EXT_texture_rg", "N");
        TABLE.put("GL_EXT_texture_type_2_10_10_10_REV", "O");
        TABLE.put("GL_OES_fbo_render_mipmap", "P");
        TABLE.put("GL_OES_element_index_uint", "Q");
        TABLE.put("GL_EXT_shadow_samplers", "R");
        TABLE.put("GL_OES_texture_compression_astc", "S");
        TABLE.put("GL_KHR_texture_compression_astc_ldr", "T");
        TABLE.put("GL_KHR_texture_compression_astc_hdr", "U");
        TABLE.put("GL_KHR_texture_compression_astc_sliced_3d", "V");
        TABLE.put("GL_EXT_texture_compression_astc_decode_mode", "W");
        TABLE.put("GL_EXT_texture_compression_astc_decode_mode_rgb9e5", "X");
        TABLE.put("GL_KHR_debug", "Y");
        TABLE.put("GL_EXT_occlusion_query_boolean", "Z");
        TABLE.put("GL_EXT_disjoint_timer_query", "a");
        TABLE.put("GL_EXT_blend_minmax", "b");
        TABLE.put("GL_EXT_discard_framebuffer", "c");
        TABLE.put("GL_OES_get_program_binary", "d");
        TABLE.put("GL_OES_texture_3D", "e");
        TABLE.put("GL_EXT_texture_storage", "f");
        TABLE.put("GL_EXT_multisampled_render_to_texture", "g");
        TABLE.put("GL_EXT_multisampled_render_to_texture2", "h");
        TABLE.put("GL_OES_surfaceless_context", "i");
        TABLE.put("GL_OES_texture_stencil8", "j");
        TABLE.put("GL_EXT_shader_pixel_local_storage", "k");
        TABLE.put("GL_ARM_shader_framebuffer_fetch", "l");
        TABLE.put("GL_ARM_shader_framebuffer_fetch_depth_stencil", "m");
        TABLE.put("GL_ARM_mali_program_binary", "n");
        TABLE.put("GL_EXT_sRGB", "o");
        TABLE.put("GL_EXT_sRGB_write_control", "p");
        TABLE.put("GL_EXT_texture_sRGB_decode", "q");
        TABLE.put("GL_EXT_texture_sRGB_R8", "r");
        TABLE.put("GL_EXT_texture_sRGB_RG8", "s");
        TABLE.put("GL_KHR_blend_equation_advanced", "t");
        TABLE.put("GL_KHR_blend_equation_advanced_coherent", "u");
        TABLE.put("GL_OES_texture_storage_multisample_2d_array", "v");
        TABLE.put("GL_OES_shader_image_atomic", "w");
        TABLE.put("GL_EXT_robustness", "x");
        TABLE.put("GL_EXT_draw_buffers_indexed", "y");
        TABLE.put("GL_OES_draw_buffers_indexed", "z");
        // From here on, ids are two characters long, so anything reading the joined string must
        // split on commas rather than assume a fixed id width.
        TABLE.put("GL_EXT_texture_border_clamp", "01");
        TABLE.put("GL_OES_texture_border_clamp", "02");
        TABLE.put("GL_EXT_texture_cube_map_array", "03");
        TABLE.put("GL_OES_texture_cube_map_array", "04");
        TABLE.put("GL_OES_sample_variables", "05");
        TABLE.put("GL_OES_sample_shading", "06");
        TABLE.put("GL_OES_shader_multisample_interpolation", "07");
        TABLE.put("GL_EXT_shader_io_blocks", "08");
        TABLE.put("GL_OES_shader_io_blocks", "09");
        TABLE.put("GL_EXT_tessellation_shader", "0A");
        TABLE.put("GL_OES_tessellation_shader", "0B");
        TABLE.put("GL_EXT_primitive_bounding_box", "0C");
        TABLE.put("GL_OES_primitive_bounding_box", "0D");
        TABLE.put("GL_EXT_geometry_shader", "0E");
        TABLE.put("GL_OES_geometry_shader", "0F");
        TABLE.put("GL_ANDROID_extension_pack_es31a", "0G");
        TABLE.put("GL_EXT_gpu_shader5", "0H");
        TABLE.put("GL_OES_gpu_shader5", "0I");
        TABLE.put("GL_EXT_texture_buffer", "0J");
        TABLE.put("GL_OES_texture_buffer", "0K");
        TABLE.put("GL_EXT_copy_image", "0L");
        TABLE.put("GL_OES_copy_image", "0M");
        TABLE.put("GL_EXT_shader_non_constant_global_initializers", "0N");
        TABLE.put("GL_EXT_color_buffer_half_float", "0O");
        TABLE.put("GL_EXT_color_buffer_float", "0P");
        TABLE.put("GL_EXT_YUV_target", "0Q");
        TABLE.put("GL_OVR_multiview", "0R");
        // Shares "0R" with the entry above, so these two extensions produce the same id in the
        // joined string.
        TABLE.put("GL_OVR_multiview2", "0R");
        TABLE.put("GL_OVR_multiview_multisampled_render_to_texture", "0T");
        TABLE.put("GL_KHR_robustness", "0U");
        TABLE.put("GL_KHR_robust_buffer_access_behavior", "0V");
        TABLE.put("GL_EXT_draw_elements_base_vertex", "0W");
        TABLE.put("GL_OES_draw_elements_base_vertex", "0X");
        TABLE.put("GL_EXT_protected_textures", "0Y");
        TABLE.put("GL_EXT_buffer_storage", "0Z");
        TABLE.put("GL_EXT_external_buffer", "0a");
        TABLE.put("GL_EXT_EGL_image_array", "0b");
        TABLE.put("GL_EXT_texture_filter_anisotropic", "0c");
        TABLE.put("GL_OES_texture_float_linear", "0d");
        TABLE.put("GL_OES_byte_coordinates", "0e");
        TABLE.put("GL_OES_fixed_point", "0f");
        TABLE.put("GL_OES_single_precision", "0g");
        TABLE.put("GL_OES_matrix_get", "0h");
        TABLE.put("GL_OES_point_size_array", "0i");
        TABLE.put("GL_OES_point_sprite", "0j");
        TABLE.put("GL_OES_read_format", "0k");
        TABLE.put("GL_OES_stencil8", "0l");
        TABLE.put("GL_OES_framebuffer_object", "0m");
        TABLE.put("GL_OES_matrix_palette", "0n");
        TABLE.put("GL_OES_extended_matrix_palette", "0o");
        TABLE.put("GL_OES_draw_texture", "0p");
        TABLE.put("GL_OES_blend_equation_separate", "0q");
        TABLE.put("GL_OES_blend_func_separate", "0r");
        TABLE.put("GL_OES_blend_subtract", "0s");
        TABLE.put("GL_OES_stencil_wrap", "0t");
        TABLE.put("GL_OES_texture_mirrored_repeat", "0u");
        TABLE.put("GL_OES_query_matrix", "0v");
        TABLE.put("GL_OES_texture_cube_map", "0w");
        TABLE.put("GL_AMD_compressed_3DC_texture", "0x");
        TABLE.put("GL_AMD_compressed_ATC_texture", "0y");
        TABLE.put("GL_EXT_texture_compression_latc", "0z");
        TABLE.put("GL_EXT_texture_compression_dxt1", "1a");
        TABLE.put("GL_EXT_texture_compression_s3tc", "1b");
        TABLE.put("GL_IMG_texture_compression_pvrtc", "1c");
        TABLE.put("GL_AMD_performance_monitor", "1d");
        TABLE.put("GL_APPLE_texture_2D_limited_npot", "1e");
        TABLE.put("GL_ARB_vertex_buffer_object", "1f");
        TABLE.put("GL_OES_texture_env_crossbar", "1g");
        TABLE.put("GL_QCOM_alpha_test", "1h");
        TABLE.put("GL_QCOM_extended_get", "1i");
        TABLE.put("GL_QCOM_shader_framebuffer_fetch_noncoherent", "1j");
        TABLE.put("GL_QCOM_texture_foveated", "1k");
        TABLE.put("GL_QCOM_tiled_rendering", "1l");
        TABLE.put("GL_OES_texture_half_float", "1m");
        TABLE.put("GL_OES_texture_half_float_linear", "1n");
        TABLE.put("GL_OES_texture_float", "1o");
        TABLE.put("GL_NV_shader_noperspective_interpolation", "1p");
        TABLE.put("GL_KHR_no_error", "1q");
        TABLE.put("GL_EXT_texture_norm16", "1r");
        TABLE.put("GL_EXT_shader_framebuffer_fetch", "1s");
        TABLE.put("GL_EXT_memory_object", "1t");
        TABLE.put("GL_EXT_memory_object_fd", "1u");
        TABLE.put("GL_EXT_debug_label", "1v");
        TABLE.put("GL_EXT_clip_cull_distance", "1w");
        TABLE.put("GL_EXT_blit_framebuffer_params", "1x");
        // Differs from the "GL_OES_texture_mirrored_repeat" key by one letter. Since matching is
        // exact, each spelling gets its own id.
        TABLE.put("GL_OES_texture_mirored_repeat", "1y");
        TABLE.put("GL_OES_depth32", "1z");
        TABLE.put("GL_OES_stencil1", "2A");
        TABLE.put("GL_OES_stencil4", "2B");
        TABLE.put("GL_APPLE_texture_format_BGRA8888", "2C");
        // These names have no GL_ prefix but are matched the same way, since they arrive as tokens
        // of the same extension string.
        TABLE.put("ANDROID_EMU_CHECKSUM_HELPER_v1", "2D");
        TABLE.put("ANDROID_EMU_dma_v1", "2E");
        TABLE.put("ANDROID_EMU_gles_max_version_3_1", "2F");
    }
}
